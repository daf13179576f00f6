/*
 * Serializable route table: outbound and return stop lists, shown in that order, plus updateTime
 * for the header.
 */
package com.evsafen.bus.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class JieBusTable implements Serializable {

    public JieBusRoute route = new JieBusRoute();
    public ArrayList<JieBusStop> goStopList = new ArrayList<JieBusStop>();
    public ArrayList<JieBusStop> backStopList = new ArrayList<JieBusStop>();
    public String updateTime = "";

}
