/*
 * Holds one public mutable static timeout value, set to 5.
 */
package com.evsafen.bus.data.city.kaohsiung;

public class JieBusKaohsiungDAO {

    public static int timeOut = 5;

}
