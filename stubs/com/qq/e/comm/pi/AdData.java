// Stand-in for GDT's AdData: the price data bound to a loaded ad.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();

    String getECPMLevel();
}
