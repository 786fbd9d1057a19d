/*
 * Shows each question resource either as an image loaded through GlideUtil or as an audio row,
 * chosen by the adapter-wide resType. An audio row has a play button, a seek bar and an
 * elapsed/total time label. Audio state lives in single adapter fields, so the player, seek bar,
 * label and button belong to the most recently bound audio row. A Timer started per audio bind
 * refreshes the seek bar and label every 500 ms on the UI thread while isPlayerStarted is true. release
 * stops playback and resets the label and button.
 */
package com.zennotro.zmosce.adapter.question;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionResBean;
import com.zennotro.zmosce.util.FixUtil;
import com.zennotro.zmosce.util.GlideUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionResAdapter extends BaseQuickAdapter<QuestionResBean, BaseViewHolder> {
    /**
     * These views point at the last audio row bound; the timer, the seek listener and release all
     * act on them.
     */
    private SeekBar seekbar;
    private TextView tvTime;
    private MediaPlayer player;
    /**
     * Applies to every row; any value other than audio or image hides both views.
     */
    private String resType;
    private boolean isAudioRunning;
    private boolean isPlayerStarted;
    private ImageView ivPlayBtn;
    private Timer timer;

    public QuestionResAdapter(List<QuestionResBean> data) {
        super(R.layout.item_question_res, data);
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionResBean item) {
        if (item == null) {
            return;
        }
        ImageView imgRes = helper.getView(R.id.iv_question_img_res);
        RelativeLayout relAudioRes = helper.getView(R.id.rl_question_audio_res);
        if ("audio".equals(resType)) {
            relAudioRes.setVisibility(View.VISIBLE);
            imgRes.setVisibility(View.GONE);
            initAudioView(helper, item);
        } else if ("image".equals(resType)) {
            relAudioRes.setVisibility(View.GONE);
            imgRes.setVisibility(View.VISIBLE);
            initImgView(helper, item);
        } else {
            relAudioRes.setVisibility(View.GONE);
            imgRes.setVisibility(View.GONE);
        }
    }

    private void initImgView(BaseViewHolder helper, QuestionResBean item) {
        ImageView ivShow = helper.getView(R.id.iv_question_img_res);
        GlideUtil.loadImage(getContext(), item.path, ivShow);
    }

    private void initAudioView(BaseViewHolder helper, QuestionResBean item) {
        ivPlayBtn = helper.getView(R.id.iv_audio);
        seekbar = helper.getView(R.id.seekbar);
        tvTime = helper.getView(R.id.tv_time);
        seekbar.setOnSeekBarChangeListener(listener);
        startProgressTimer(seekbar, tvTime);
        String path = FixUtil.fixImageUrl(item.path);
        ivPlayBtn.setOnClickListener(v -> {
            // Click cycle: the first click creates and starts the player, sets isPlayerStarted and flips
            // isAudioRunning to true. The second click sees isAudioRunning true, so it pauses and flips the
            // flag to false. The third sees isPlayerStarted true and isAudioRunning false, so it resumes and
            // flips the flag back to true.
            if (isAudioRunning || isPlayerStarted) {
                if (isAudioRunning || !isPlayerStarted) {
                    ivPlayBtn.setImageResource(R.mipmap.icon_question_res_audio_pause);
                    player.pause();
                } else {
                    ivPlayBtn.setImageResource(R.mipmap.icon_question_res_audio_playing);
                    player.start();
                }
            } else {
                prepareMedia(seekbar, tvTime, path);
                if (player == null) {
                    return;
                }
                ivPlayBtn.setImageResource(R.mipmap.icon_question_res_audio_playing);
                isPlayerStarted = true;
            }
            isAudioRunning = !isAudioRunning;
        });
    }

    private void startProgressTimer(SeekBar seekbar, TextView tvTime) {

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {

                // Ticks that arrive while isPlayerStarted is false do nothing.
                if (isPlayerStarted)
                // update TextView here!
                {
                    updateTimer(seekbar, tvTime);
                }
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first Timer will start exactly after 0 milliseconds and will loop
        // every 500 milliseconds
        timer.scheduleAtFixedRate(timerTask, 0, 500);
    }

    private void prepareMedia(SeekBar seekbar, TextView tvTime, String path) {

        // A running player is stopped and reset before the field is replaced by a new one.
        if (isPlayerStarted && player != null) {
            player.stop();
            player.reset();
        }

        // MediaPlayer.create returns an already prepared player, so its duration is known before
        // start. The seek bar range is set in milliseconds to match getCurrentPosition.
        player = MediaPlayer.create(getContext().getApplicationContext(), Uri.parse(path));
        if (player == null) {
            return;
        }

        seekbar.setMax(player.getDuration());

        initViewTime(player, seekbar, tvTime);

        player.start();
    }

    /**
     * Timer ticks run on the timer's background thread, so the view update is posted to the UI
     * thread; this requires the context to be an Activity.
     */
    private void updateTimer(SeekBar seekbar, TextView tvTime) {

        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (player != null) {
                    initViewTime(player, seekbar, tvTime);
                }
            }
        });
    }

    /**
     * Example: duration 125000 ms and position 61500 ms give totalSec 125 and elapsedSec 61, i.e.
     * 2 min 5 s and 1 min 1 s, shown as 01:01/02:05.
     */
    private void initViewTime(MediaPlayer player, SeekBar seekbar, TextView tvTime) {
        // fetches current player time.
        int totalSec = player.getDuration() / 1000;
        int elapsedSec = player.getCurrentPosition() / 1000;
        // increment progress
        seekbar.setProgress(player.getCurrentPosition());

        int elapsedMinutes = elapsedSec / 60;
        int elapsedSeconds = elapsedSec - elapsedMinutes * 60;

        int totalMinutes = totalSec / 60;
        int totalSeconds = totalSec - totalMinutes * 60;

        // updates elapsed time in text view.
        tvTime.setText(String.format("%02d:%02d", elapsedMinutes, elapsedSeconds) + "/" + String.format("%02d:%02d", totalMinutes, totalSeconds));
    }

    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; progress set by initViewTime arrives with fromUser false and
            // is ignored.
            if (fromUser && player != null) player.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null && isAudioRunning) {
                player.start();
            }
        }
    };

    /**
     * Does nothing unless playback has started. It then clears both flags, so the next click goes
     * through prepareMedia and starts a fresh player.
     */
    public void release() {
        if (isPlayerStarted && player != null) {
            isPlayerStarted = false;
            isAudioRunning = false;
            tvTime.setText("00:00/00:00");
            player.stop();
            player.release();
            player = null;
            if (ivPlayBtn != null) {
                ivPlayBtn.setImageResource(R.mipmap.icon_question_res_audio_pause);
            }
        }
    }
}
