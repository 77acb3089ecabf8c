/*
 * Turns a transfer token into a decryption key off the main thread and hands the outcome to the
 * listener as a number. doInBackground stores a new parser on the owner, checks that the token
 * carries every field, fetches the key with the three extra strings, then initialises decryption
 * with it. onPostExecute parses the returned string, reports it, and calls prepareAsync only for
 * 1. The owner's tokenParser and decryptionKey are written here, so they change each time the task
 * runs.
 */
package com.netease.neliveplayer;

import android.os.AsyncTask;

import com.netease.neliveplayer.proxy.token.TransferTokenParser;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.log.DebugLog;

final class DecryptionTokenTask extends AsyncTask {
    final NELivePlayerImpl owner;
    final String transferToken;
    final String first;
    final String second;
    final String third;
    final NELivePlayer.OnDecryptionListener listener;

    DecryptionTokenTask(NELivePlayerImpl player, String transferToken, String first, String second, String third, NELivePlayer.OnDecryptionListener onDecryptionListener) {
        this.owner = player;
        this.transferToken = transferToken;
        this.first = first;
        this.second = second;
        this.third = third;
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
        DebugLog.warn("NEMediaPlayer", "progress: " + ((Integer[])values)[0]);
    }

    protected final Object doInBackground(Object[] params) {
        this.owner.tokenParser = new TransferTokenParser(this.owner.engine);
        if (this.owner.tokenParser != null) {
            TransferTokenParser transferTokenParser = this.owner.tokenParser;
            String localTransferToken = transferToken;
            transferTokenParser.transferToken = localTransferToken;
            // Each field is looked up only if the one before it was found, in the order time,
            // nonce, algo, checksum, tag, expire. A token with time, nonce and algo but no
            // checksum stops there and yields 4.
            transferTokenParser.time = transferTokenParser.parseField("time=");
            // Stays negative unless every required field is present in the token
            int checkResult = -1;
            if (transferTokenParser.time != null) {
                transferTokenParser.nonce = transferTokenParser.parseField("nonce=");
                if (transferTokenParser.nonce != null) {
                    transferTokenParser.algo = transferTokenParser.parseField("algo=");
                    if (transferTokenParser.algo != null) {
                        transferTokenParser.checksum = transferTokenParser.parseField("checksum=");
                        if (transferTokenParser.checksum != null) {
                            transferTokenParser.tag = transferTokenParser.parseField("tag=");
                            if (transferTokenParser.tag != null) {
                                transferTokenParser.expire = transferTokenParser.parseField("expire=");
                                if (transferTokenParser.expire != null) {
                                    checkResult = 0;
                                }
                            }
                        }
                    }
                }
            }
            if (checkResult < 0) {
                DebugLog.warn("NEMediaPlayer", "the input transferToken is invalid, please check and try again!");
                return "4";
            }
            // Reached only with a complete token. The parser's requestFailed flag is checked
            // before the key, so a failed request yields 5 even if a key came back.
            owner.decryptionKey = owner.tokenParser.fetchKey(this.first, this.second, this.third);
            if (owner.tokenParser.requestFailed) {
                return "5";
            }
            if (owner.decryptionKey != null) {
                int result = owner.tokenParser.initDecryption(owner.engine.getNativeMediaPlayer(), owner.decryptionKey);
                DebugLog.info("NEMediaPlayer", "init encryption result = " + result);
                // As in the raw key path, 7 and 8 are folded into 3.
                return String.valueOf((result == 7 || result == 8) ? 3 : result);
            } else if (owner.tokenParser.errorCode == 727) {
                // Reached with no key: parser error code 727 is reported like an invalid token, as
                // 4, and any other cause logs a warning and gives 6.
                return "4";
            } else {
                DebugLog.warn("NEMediaPlayer", "key is null, please check the input parameters!");
                return "6";
            }
        }
        return "6";
    }
}
