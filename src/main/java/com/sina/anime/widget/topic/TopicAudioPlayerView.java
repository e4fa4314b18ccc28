/*
 * Shows one recorded audio clip as a row with a play button, loading spinner, wave image, time
 * label and optional delete button, all driven by the shared AudioPlayer singleton. bindAudio
 * stores the file, sizes the row from the recording length, builds a WaveDrawable to fit,
 * registers as a player listener and restores the UI if this file is already the player's current
 * one. Clicks call the player, and the player's callbacks, filtered by file path, switch the UI
 * between idle, loading and playing. The playing flag decides whether a click stops or plays.
 * release or the delete button stop the player and unregister the view.
 */
package com.sina.anime.widget.topic;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.control.player.AudioPlayer;
import com.sina.anime.widget.topic.wave.WaveDrawable;

public class TopicAudioPlayerView extends LinearLayout
        implements AudioPlayer.PlayerListener {
    private TopicAudioFile audioFile;
    private boolean playing = false;
    private boolean deleteVisible = true;
    private WaveDrawable waveDrawable;
    private TextView timeText;
    private ConstraintLayout contentLayout;
    private ImageView waveView;
    private ImageButton playButton;
    private ImageView loadingView;
    private ObjectAnimator rotateAnimator;
    private ImageButton deleteButton;
    private DeleteCallback delCallback = null;
    private int shortWidth;
    private int mediumWidth;
    private int longWidth;
    /**
     * Attached only in bindAudio to the play button, wave and time text, so togglePlayback always
     * sees a bound audioFile.
     */
    private OnClickListener clickListener = v -> togglePlayback();

    public interface DeleteCallback {
        void onDelete(TopicAudioPlayerView player);
    }

    public WaveDrawable getWave() {
        return waveDrawable;
    }

    public void setDelCallback(DeleteCallback delCallback) {
        this.delCallback = delCallback;
    }

    public TopicAudioFile getTopicAudioFile() {
        return audioFile;
    }

    public TopicAudioPlayerView(Context context) {
        this(context, null);
    }

    public TopicAudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicAudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TopicAudioPlayerView);
        // Styleable index 0 sets deleteVisible; it defaults to true.
        deleteVisible = attributes.getBoolean(0, deleteVisible);
        attributes.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout view = (LinearLayout) inflater.inflate(com.kanmanhuan.migu.R.layout.widget_topic_audio_player, this, false);
        addView(view);

        waveView = view.findViewById(com.kanmanhuan.migu.R.id.voice_view);
        timeText = view.findViewById(com.kanmanhuan.migu.R.id.tv_audio_time);
        playButton = view.findViewById(com.kanmanhuan.migu.R.id.btn_player_audio);
        loadingView = view.findViewById(com.kanmanhuan.migu.R.id.btn_player_audio_loading);
        deleteButton = view.findViewById(com.kanmanhuan.migu.R.id.btn_del);
        contentLayout = view.findViewById(com.kanmanhuan.migu.R.id.cl_audio_content);

        if (deleteVisible) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE still reserves the button's space, so the row's layout does not shift.
            deleteButton.setVisibility(INVISIBLE);
        }
        computeWidths();
        // Stops the shared player whatever it is playing, and unregisters before notifying, so
        // this view gets no more callbacks after deletion.
        deleteButton.setOnClickListener(v -> {
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().removeListener(TopicAudioPlayerView.this);
            if (delCallback != null) {
                delCallback.onDelete(TopicAudioPlayerView.this);
            }
        });
    }

    private void togglePlayback() {
        // Stopping updates the UI at once. Starting only asks the player, and the UI then changes
        // through onPrepared and onStarted. An empty path does nothing.
        if (playing) {
            AudioPlayer.getInstance().stop();
            stopPlayback();
        } else {
            if (!TextUtils.isEmpty(audioFile.getFilePath())) {
                AudioPlayer.getInstance().play(audioFile.getFilePath(), audioFile.getRecordTime());
            }
        }
    }

    public void setAudioFile(TopicAudioFile audioFile) {
        bindAudio(audioFile);
    }

    @SuppressLint("SetTextI18n")
    public void bindAudio(TopicAudioFile audioFile) {
        this.audioFile = audioFile;
        setNowTimeText(audioFile.getRecordTime());
        playButton.setOnClickListener(clickListener);
        waveView.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
        // The view registers again on every bind.
        AudioPlayer.getInstance().addListener(this);

        // 根据录音时长决定播放条宽度
        int finalWidth;
        // Integer seconds fall into buckets: 0–10 short, 11–30 medium, and anything else,
        // negatives included, long. For example, 25 gives mediumWidth.
        if (audioFile.getRecordTime() >= 0 && audioFile.getRecordTime() <= 10) {
            finalWidth = shortWidth;
        } else if (audioFile.getRecordTime() >= 11 && audioFile.getRecordTime() <= 30) {
            finalWidth = mediumWidth;
        } else {
            finalWidth = longWidth;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = finalWidth;
        contentLayout.setLayoutParams(layoutParams);

        int barWidth = getResources().getDimensionPixelSize(com.kanmanhuan.migu.R.dimen.player_audio_width);
        int waveViewWidth = layoutParams.width - getResources().getDimensionPixelSize(com.kanmanhuan.migu.R.dimen.dimen_82dp);
        // The bar count fills the space left after the fixed controls. With a 600px wave area and
        // 6px bars: (600 - 12) / 12 - 1 = 48.
        int waveCount = (waveViewWidth - 2 * barWidth) / (2 * barWidth) - 1;
        waveDrawable = new WaveDrawable(waveCount, barWidth);
        // The drawable's height is 80% of the wave view's current height.
        waveDrawable.setBounds(0, 0, waveViewWidth, (int) (waveView.getHeight() * 0.8));
        waveDrawable.setColor(this.getResources().getColor(com.kanmanhuan.migu.R.color.white));
        waveView.setImageDrawable(waveDrawable);

        setLoading(false);
        // The stop icon is the idle state; startPlaybackUi swaps in the playing icon.
        playButton.setImageResource(com.kanmanhuan.migu.R.mipmap.icon_topic_audio_stop);

        // When the player already holds this file, the view shows the spinner while it prepares,
        // or otherwise the playing state and current progress.
        if (TextUtils.equals(AudioPlayer.getInstance().getCurrentUrl(), audioFile.getFilePath())) {
            if (AudioPlayer.getInstance().isPreparing()) {
                showLoading();
            } else {
                startPlaybackUi();
                onProgress(AudioPlayer.getInstance().getCurrentUrl(), AudioPlayer.getInstance().getProgress());
            }
        }
    }

    private void stopPlayback() {
        if (waveDrawable != null) {
            waveDrawable.stop();
        }
        setLoading(false);
        playing = false;
        playButton.setImageResource(com.kanmanhuan.migu.R.mipmap.icon_topic_audio_stop);
    }

    private void startPlaybackUi() {
        if (waveDrawable != null) {
            waveDrawable.start();
        }
        setLoading(false);
        playing = true;
        playButton.setImageResource(com.kanmanhuan.migu.R.mipmap.icon_topic_audio_playing);
    }

    private void showLoading() {
        if (waveDrawable != null) {
            waveDrawable.stop();
        }
        playing = false;
        setLoading(true);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            playButton.setVisibility(INVISIBLE);
            loadingView.setVisibility(VISIBLE);
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                loadingView.clearAnimation();
                rotateAnimator = null;
            }
            // Any earlier spinner animator was cancelled above, so only one infinite 1-second
            // 0→360 rotation runs.
            rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0F, 360F);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.start();

        } else {
            playButton.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            // The animator is cancelled but kept; the next loading call cancels it again before
            // replacing it.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                loadingView.clearAnimation();
            }
        }
    }

    private void computeWidths() {
        // The available width is the screen width minus two dimension resources. With sw = 900,
        // the widths are 450, 600 and 900.
        int sw = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(com.kanmanhuan.migu.R.dimen.dimen_30dp)
                - getResources().getDimensionPixelSize(com.kanmanhuan.migu.R.dimen.dimen_44dp);
        shortWidth = sw / 2;
        mediumWidth = (int) (sw / 1.5);
        longWidth = sw;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStopped(String filePath) {
        if (audioFile == null) {
            return;
        }
        // Every bound view hears the shared player, so each callback acts only when the path
        // matches this file.
        if (!TextUtils.equals(filePath, audioFile.getFilePath())) {
            return;
        }
        stopPlayback();
        setNowTimeText(audioFile.getRecordTime());
    }

    @Override
    public void onStarted(String filePath) {
        if (audioFile == null) {
            return;
        }
        // Another file starting on the shared player means this one is no longer playing, so its
        // UI resets.
        if (!TextUtils.equals(filePath, audioFile.getFilePath())) {
            stopPlayback();
        } else {
            startPlaybackUi();
        }
    }

    @Override
    public void onProgress(String filePath, int progress) {
        if (audioFile == null) {
            return;
        }
        if (!TextUtils.equals(filePath, audioFile.getFilePath())) {
            return;
        }
        setNowTimeText(progress);
    }

    @Override
    public void onPrepared(String filePath) {
        if (audioFile == null) {
            return;
        }
        if (!TextUtils.equals(filePath, audioFile.getFilePath())) {
            return;
        }
        // For the matching file, the spinner shows and the wave stops, and playing is cleared
        // until onStarted.
        showLoading();
    }

    @SuppressLint("SetTextI18n")
    private void setNowTimeText(int time) {
        if (timeText == null) {
            return;
        }
        // Negative times show as 0.
        if (time <= 0) {
            time = 0;
        }
        // Single digits are zero-padded: 5 shows "05 ''" and 12 shows "12 ''".
        if (("" + time).length() <= 1) {
            timeText.setText("0" + time + " ''");
        } else {
            timeText.setText(time + " ''");
        }
    }

    /**
     * Stops the shared player regardless of which file it holds, and unregisters so no callbacks
     * reach this view afterward.
     */
    public void release() {
        if (waveDrawable != null) {
            waveDrawable.stop();
        }
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().removeListener(this);
    }

}
