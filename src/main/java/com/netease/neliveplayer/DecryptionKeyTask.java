/*
 * Checks a raw decryption key off the main thread. doInBackground creates a TransferTokenParser
 * for the owner's engine, stores it on the owner, and initialises decryption with the key. The
 * numeric result travels as a string to onPostExecute, which reports it to the listener and starts
 * preparing the player when it is 1.
 */
package com.netease.neliveplayer;

import android.os.AsyncTask;

import com.netease.neliveplayer.proxy.token.TransferTokenParser;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.log.DebugLog;

final class DecryptionKeyTask extends AsyncTask {
    final NELivePlayerImpl owner;
    final byte[] data;
    final NELivePlayer.OnDecryptionListener listener;

    DecryptionKeyTask(NELivePlayerImpl player, byte[] key, NELivePlayer.OnDecryptionListener onDecryptionListener) {
        this.owner = player;
        this.data = key;
        this.listener = onDecryptionListener;
    }

    protected final void onPostExecute(Object result) {
        int retValue = Integer.parseInt((String)result);
        this.listener.onDecryption(retValue);
        if (retValue == 1) {
            this.owner.prepareAsync();
        }
    }

    protected final void onProgressUpdate(Object[] values) {
        DebugLog.debug("NEMediaPlayer", "progress: " + ((Integer[])values)[0]);
    }

    protected final Object doInBackground(Object[] params) {
        this.owner.tokenParser = new TransferTokenParser(this.owner.engine);
        if (this.owner.tokenParser != null) {
            int result = this.owner.tokenParser.initDecryption(this.owner.engine.getNativeMediaPlayer(), this.data);
            DebugLog.debug("NEMediaPlayer", "checkDecryptionKey result = " + result);
            // Results 7 and 8 are both reported as 3; any other value is passed on unchanged.
            return String.valueOf((result == 7 || result == 8) ? 3 : result);
        }
        return "6";
    }
}
