package unnamed

/** 桌面宠物增删后发出，"我的宠物"页据此刷新 */
class PetChangeEvent
