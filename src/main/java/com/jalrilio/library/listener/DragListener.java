package com.jalrilio.library.listener;

/**
 * Reports drag start and stop, and whether releasing would delete.
 */
public interface DragListener {
    /**
     * 拖拽状态
     *
     * @param isDrag
     */
    void dragState(boolean isDrag);

    /**
     * 抬手时删除状态
     *
     * @param isDelete
     */
    void deleteState(boolean isDelete);


}
