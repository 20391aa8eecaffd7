/*
 * Records microphone audio to an AAC file in an MPEG-4 container using one MediaRecorder. Start,
 * cancel and finish are reported through RecordCallback, and during recording a loudness value is
 * sent about every 500 ms through AmplitudeListener. startRecord configures and starts the
 * recorder, sets recording and startTime, and starts sampling. stopRecord ends sampling and
 * recording, then keeps or deletes the file depending on the cancel flag and the elapsed time. The
 * recording flag and startTime are shared by these paths and by the sampler. After release the
 * recorder is null, so a later startRecord ends in its error toast.
 */
package com.pelvobex.arce.media;

import android.content.Context;
import android.media.MediaRecorder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import com.pelvobex.arce.R;
import com.pelvobex.core.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioRecorder {

    /**
     * startRecord sets this flag and stopRecord clears it. The sampler and release read it to know
     * whether the recorder was started.
     */
    public boolean recording = false;
    private MediaRecorder recorder;
    private long startTime = 0;
    /**
     * This is the output path of the latest recording, and deleteAudioFile removes that file.
     */
    String audioPath;
    private Context context;
    private RecordCallback recordCallback;
    private AmplitudeListener amplitudeListener;
    private io.reactivex.disposables.Disposable amplitudeDisposable;


    public AudioRecorder(Context context) {
        this.context = context;
        recorder = new MediaRecorder();
    }


    private void deleteAudioFile() {
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
        }
    }


    private void startAmplitudeSampling() {
        if (amplitudeListener != null) {
            // Sampling starts only if a listener was set before startRecord. A listener set later
            // takes effect from the next recording.
            Observable.interval(500, TimeUnit.MILLISECONDS)
                    .map( new Function<Long, Double>(){

                        @Override
                        public Double apply(Long aLong) throws Exception {
                            double db = 0;
                            if (recorder != null && recording) {
                                double maxAmplitude = recorder.getMaxAmplitude();
                                // getMaxAmplitude returns the peak since its previous call, and it
                                // is converted to decibels. For example, a peak of 1000 gives 60,
                                // and 32767 gives about 90.3. Peaks of 0 or 1 give 0, which also
                                // avoids log10(0).
                                if (maxAmplitude > 1)
                                    db = 20 * Math.log10(maxAmplitude);
                            }
                            return db;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<Double>(){

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    amplitudeDisposable = d;

                                }

                                @Override
                                public void onNext(Double amplitude) {
                                    if (amplitudeListener != null){
                                        // The duration sent to the listener is the number of
                                        // milliseconds since startRecord set startTime.
                                        long duration = System.currentTimeMillis() - startTime;
                                        amplitudeListener.onAmplitudeChanged(amplitude, duration);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            }
                    );
        }
    }



    public void release() {
        if (amplitudeDisposable != null) {
            amplitudeDisposable.dispose();
        }
        if (recorder != null) {
            if (recording) {
                // stop is only called on a started recorder, because stopping one that never
                // started throws IllegalStateException.
                recorder.stop();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }


    public void startRecord(String audioPath) {
        if (recording) { // 如果录制还没结束
            // The previous file is deleted and the callback gets onCancel(false) before the new
            // recording begins.
            stopRecord(true);
        }

        this.audioPath = audioPath;

        try {
            // reset returns the recorder to its initial state. The setters that follow must keep
            // this order: source, then format, then encoder settings and output file, then prepare
            // and start. Calling them out of order throws, and the exception lands in the catch
            // below.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncodingBitRate(20);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();

            recording = true;
            // startTime is taken only after start succeeds, so durations measure actual recording
            // time.
            startTime = System.currentTimeMillis();
            if(recordCallback!=null){
                recordCallback.onStart();
            }

            startAmplitudeSampling();

            recording = true;

        } catch (IOException | RuntimeException exception) {
            // A runtime failure, such as a busy microphone at start, is shown the same way.
            exception.printStackTrace();
            ToastUtils.showShortToast(context,context.getString(R.string.audio_recorder_error_perfix) + exception.getMessage());
        }
    }

    public void stopRecord(boolean cancel) {

        // Sampling is always disposed, but the rest runs only while recording. This makes a second
        // stopRecord call a no-op.
        if (amplitudeDisposable != null) {
            amplitudeDisposable.dispose();
        }
        if (recording) {
            recording = false;
            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.reset();
                }

                long usedTime =System.currentTimeMillis() - startTime;
                if (cancel) {
                    deleteAudioFile();
                    if (recordCallback != null) {
                        recordCallback.onCancel(false);
                    }
                } else if (usedTime < 1000) {
                    deleteAudioFile();
                    if (recordCallback != null) {
                        recordCallback.onCancel(true);
                    }
                } else { // 录音时间正常
                    if (recordCallback != null) {
                        recordCallback.onFinish(audioPath, usedTime);
                    }
                }
            } catch (Exception exception) {
                // If stop throws, which MediaRecorder does when no valid data was captured, the
                // file is deleted and reported as too short.
                deleteAudioFile();
                if (recordCallback != null) {
                    recordCallback.onCancel(true);
                }
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AudioRecorder setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
        return this;
    }

    public void setAmplitudeListener(AmplitudeListener amplitudeListener) {
        this.amplitudeListener = amplitudeListener;
    }


    public interface RecordCallback {
        void onStart();

        void onCancel(boolean tooShort);

        void onFinish(String audioPath, long audioLength);
    }

    public interface AmplitudeListener {
        void onAmplitudeChanged(double amplitude, long duration);
    }
}
