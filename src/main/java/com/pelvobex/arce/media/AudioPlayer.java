package com.pelvobex.arce.media;

import android.media.MediaPlayer;

import c.a.b0;
import c.a.d0;
import c.a.e0;
import c.a.e1.b_2;
import c.a.i0;
import c.a.s0.d.a_2;
import c.a.u0.c_2;

import com.pelvobex.core.util.LogUtil;

/**
 * Plays one file at a time through a single MediaPlayer, which is reset after completion or error
 * so it can be reused.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private  c_2 playDisposable;

    public boolean isPlaying() {
        if (mediaPlayer == null){
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public void stopAndReset() {
        if(playDisposable!=null){
            playDisposable.e();
        }

        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();

    }

    /**
     * After this, mediaPlayer is null, and play and stopAndReset return early.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(playDisposable!=null){
            playDisposable.e();
        }
    }

    /**
     * prepareAsync only queues preparation. Playback starts in onPrepared, and a new call replaces
     * any clip still playing.
     */
    public void play(final String path, final MediaPlayer.OnCompletionListener completionListener,
                     final MediaPlayer.OnErrorListener errorListener,
                     final MediaPlayer.OnPreparedListener preparedListener) {

        if (mediaPlayer == null) {
            return;
        }



        b0.a(new e0<Boolean>(){
            @Override
            public void a(d0<Boolean> emitter) throws Exception{
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Stop then reset returns the player to idle, so the next play can set a
                        // new data source.
                        mp.stop();
                        mp.reset();
                        LogUtil.debug(new Object[]{"media on completion"});
                        if (completionListener!=null){
                            completionListener.onCompletion(mp);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil.debug(new Object[]{"media on error"});
                        mp.stop();
                        mp.reset();
                        if (errorListener!=null){
                            errorListener.onError(mp, what, extra);
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call onCompletion.
                        return true;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        LogUtil.debug(new Object[]{"media on prepared"});
                        if (preparedListener!=null){
                            preparedListener.onPrepared(mp);
                        }
                    }
                });
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Reset is required before setDataSource when the player was used before.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                emitter.a(true);
                emitter.a();
            }
        }).c(b_2.b()).a(a_2.a()).a(new i0<Boolean>() {
            @Override
            public void a(c_2 d) {
                // Stored so that stopAndReset and release can dispose of it.
                playDisposable = d;

            }

            @Override
            public void a(Boolean aBoolean) {

            }

            @Override
            public void a(Throwable e) {
                LogUtil.debug(new Object[]{"media run erro ", e.getMessage()});
                e.printStackTrace();
                // Failures such as a bad path in setDataSource land here. The player is reset so
                // the next play can proceed.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }

            @Override
            public void a() {

            }
        });
    }
}
