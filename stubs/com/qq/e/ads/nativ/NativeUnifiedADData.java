// Stand-in for GDT's NativeUnifiedADData: the data of a loaded self-rendered ad (none is ever loaded here).
package com.qq.e.ads.nativ;

import java.util.Map;

public interface NativeUnifiedADData {
    int getECPM();

    String getECPMLevel();

    Map<String, Object> getExtraInfo();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);

    void resume();

    void destroy();
}
