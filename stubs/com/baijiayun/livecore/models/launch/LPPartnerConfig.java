/* Stand-in for the live-class core (outside code): the features the room's partner has turned on. */
package com.baijiayun.livecore.models.launch;

public class LPPartnerConfig {
    public String productCustomRename = "";
    public boolean enableLiveSellInteractionLike = true;
    public boolean isWebrtcStreamAspectRatioFill;
    public boolean enableSwitchMirrorMode;
    public boolean enableVideoPreviewBeforeClass = true;
    public boolean support720p;
    public int isEnableSwitchPresenter;
    public int enableUseHomeWork;
    /** In MB. */
    public int documentMaxSize = 100;
}
