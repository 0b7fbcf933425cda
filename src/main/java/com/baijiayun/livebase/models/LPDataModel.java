package com.baijiayun.livebase.models;

import java.io.Serializable;

/** Base of the data models sent by the servers. */
public class LPDataModel implements Serializable {
}
