/*
 * Positions and sizes share pixel units. PetAnimHelper keeps the pet within border size minus pet
 * size and calls moveTo on every animation frame.
 */
package com.dalritro.pipi.wallpaper.pet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 一只桌面宠物的视图：位置、尺寸、可活动范围和动画文件，由 PetAnimHelper 驱动
 */
public interface PetViewApi {

    int getBorderWidth();

    int getBorderHeight();

    int getCurX();

    int getCurY();

    int getPetWidth();

    int getPetHeight();

    LottieAnimationView getLottieView();

    /** 某个方向的动画文件路径 */
    String getLottiePath(PetAnimLottie lottie);

    void moveTo(int x, int y);
}
