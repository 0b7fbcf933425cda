/* Stand-in for the playback core's ExpressionData bean (outside code): the chat expressions that
 * the playback API gives. */
package com.baijiayun.playback.bean;

import com.baijiayun.livebase.models.LPExpressionModel;

import java.util.ArrayList;
import java.util.List;

public class ExpressionData {
    public List<LPExpressionModel> list = new ArrayList<>();
}
