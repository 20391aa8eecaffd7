/*
 * Plays one audio path at a time through a single MediaPlayer that lives from construction until
 * release. play installs listeners that start playback when preparation ends and that stop and
 * reset the player on completion or error. It then hands the path over for asynchronous
 * preparation. The setup runs inside an RxJava Observable, and its Disposable is kept so
 * stopAndReset and release can cancel it. After release the player field is null, so isPlaying
 * returns false and play returns without acting.
 */
package com.pelvobex.arce.media;

import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.pelvobex.core.util.LogUtil;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private  Disposable playDisposable;

    public boolean isPlaying() {
        if (mediaPlayer == null){
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Unlike release, this keeps the MediaPlayer and leaves it idle, so a later play can reuse it.
     */
    public void stopAndReset() {
        if(playDisposable!=null){
            playDisposable.dispose();
        }

        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();

    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Once the field is null, play, isPlaying and stopAndReset all return early.
            mediaPlayer = null;
        }
        if(playDisposable!=null){
            playDisposable.dispose();
        }
    }

    public void play(final String path, final MediaPlayer.OnCompletionListener completionListener,
                     final MediaPlayer.OnErrorListener errorListener,
                     final MediaPlayer.OnPreparedListener preparedListener) {

        if (mediaPlayer == null) {
            return;
        }

        // Set up on the main thread, where stopAndReset and release run: their dispose drops a
        // setup not yet run, and none runs while they use the player.
        Observable.create(new ObservableOnSubscribe<Boolean>(){
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception{
                // Listeners are installed again on every play call and replace the previous ones,
                // so only the latest caller's callbacks fire.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player is stopped and reset before the caller's listener runs, so
                        // that listener sees an idle player.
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
                        // call the completion listener.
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
                // The reset puts the player in the idle state that setDataSource needs. If
                // setDataSource is called in another state, it throws, and the exception reaches
                // onError below.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(path);
                // This returns at once. Playback starts later, in the prepared listener above.
                mediaPlayer.prepareAsync();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so a later stopAndReset or release can cancel the setup.
                playDisposable = d;

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {
                // Failures thrown during setup, such as a path setDataSource cannot open, arrive
                // here. The player is reset so the next play starts from idle.
                LogUtil.debug(new Object[]{"media run erro ", e.getMessage()});
                e.printStackTrace();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
