/*
 * Serializable route record; name and desc form its list row, and the stop names form a table
 * header.
 */
package com.evsafen.bus.vo;

import java.io.Serializable;

public class JieBusRoute implements Serializable {

    public String city = "";
    public String id = "";
    public String name = "";
    public String desc = "";
    public String info = "";
    public String departureStopName = "";
    public String destinationStopName = "";

}
