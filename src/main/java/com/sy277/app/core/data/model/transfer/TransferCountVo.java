/*
 * Immutable row holding one int of transfer points, fixed at construction.
 */
package com.sy277.app.core.data.model.transfer;

/**
 * The row with the user's transfer points.
 */
public class TransferCountVo {

    private int transferCount;

    public TransferCountVo(int transferCount) {
        this.transferCount = transferCount;
    }

    public int getTransferCount() {
        return transferCount;
    }
}
