package unnamed

/** 已添加的宠物列表读出后发出（粘性事件） */
class PetListEvent
