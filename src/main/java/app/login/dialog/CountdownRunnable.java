/*
 * Runs a countdown from a 180-second window that starts at the stored token time. While
 * transferState stays 5, it writes minutes and seconds into the owner and sends message 888 to the
 * owner's handler once per second. The loop ends when transferState changes, when other code
 * clears isCheckingTransfer, or when the sleep is interrupted.
 */
package app.login.dialog;

import android.os.Message;

/**
 * AccountTransfer: カウントダウンスレッドRunnable（transferState==5の間、毎秒表示更新メッセージを送る）
 */
class CountdownRunnable implements Runnable {
    final AldaTiaClient owner;
    CountdownRunnable(AldaTiaClient client) { owner = client; }

    @Override
    public void run() {
        owner.isCheckingTransfer = true;
        // Long.parseLong throws NumberFormatException if the stored time is not a decimal number,
        // and the thread then ends before it starts looping.
        long tokenTime = Long.parseLong(EncryptedPrefs.getTime(owner.activity, true)); // tokenAt
        // Elapsed milliseconds are turned into whole seconds before subtracting; for example, a
        // token stored 30 500 ms ago gives 180 - 30 = 150.
        long remaining = 180L - (System.currentTimeMillis() - tokenTime) / 1000L; // remaining seconds
        while (owner.isCheckingTransfer) {
            if (app.login.dialog.AldaTiaClient.transferState == 5) {
                // With remaining = 150, minutes is 2 and endTime gets 150 % 60 = 30, so the
                // handler can show 2:30.
                long minutes = remaining / 60L;
                owner.startTime = minutes; // dialog minutes
                owner.endTime = remaining % 60L; // dialog seconds
                Message msg = new Message();
                msg.what = 888;
                owner.handler.sendMessage(msg); // countdown display update
                // The count drops by one per loop pass, and each pass sleeps one second, so the
                // display follows wall time roughly, not exactly.
                --remaining;
            } else {
                // Any state other than 5 stops the loop after the current sleep, with no further
                // display messages.
                owner.isCheckingTransfer = false;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                owner.isCheckingTransfer = false;
                e.printStackTrace();
            }
        }
    }
}
