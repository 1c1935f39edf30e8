/*
 * Push-to-talk recording with a 30-step countdown. Pressing the switch starts ClientAPI audio
 * recording, shows the progress bar and sends an immediate tick to the Handler. Each tick shrinks
 * the bar and schedules the next one a second later, until the time runs out and the recording is
 * stopped automatically. Releasing the switch stops the recording, or cancels it if the touch was
 * cancelled or ended far above the button. A delayed second message type restores the title text
 * three seconds after any stop. onStop and onDestroy close the recorder and drop pending ticks.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dramerio.tallanor.R;
import dramerio.api.ClientAPI;

public class NewVoiceFragment extends NewBaseFragment
{

	private static String displayInfo = "";
	private FrameLayout play_voice_switch;
	private ImageView play_voice_rotate;
	private ImageView play_voice_rotate_bk;
	private TextView play_voice_textmsg;
	private Animation loadingAnim;
	private ProgressBar progressbar;

	/**
	 * Counts one per Handler tick at 1000 ms, so it bounds a recording to about 30 seconds and is
	 * also the progress bar maximum.
	 */
	private static final int SpeakerTime = 30;
	private int waitTime = SpeakerTime;

	/**
	 * Milliseconds before the status text returns to the title after a recording ends.
	 */
	private static final int DEPLAY_TIME = 3000;
	/**
	 * what 0 is the countdown tick and reschedules itself while time remains; what 1 only resets
	 * the text. Trace: the press sends a tick with 30 left, ticks run at 0 s, 1 s, and on to 29 s
	 * with 1 left, and the tick at 30 s finds 0 and stops the recording.
	 */
	public Handler speakTime = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					if (waitTime <= 0)
					{
						play_voice_textmsg.setText(getString(R.string.speak_msg_1));
						endVoice();
						play_voice_rotate.clearAnimation();
						// The title comes back three seconds after the automatic stop, the same as
						// after a manual release.
						speakTime.sendEmptyMessageDelayed(1, DEPLAY_TIME);
						waitTime = SpeakerTime;
						if (play_voice_textmsg != null)
							play_voice_textmsg.setVisibility(View.VISIBLE);
						if (progressbar != null)
							progressbar.setVisibility(View.INVISIBLE);
					} else
					{
						setWaitSpeakTime();
						speakTime.sendEmptyMessageDelayed(0, 1000);
					}
					waitTime--;
					break;
				case 1:
					play_voice_textmsg.setText(getString(R.string.speak_title));
					break;

			}
		}

	};
	private int progress_width = 0;
	private int progress_step = 0;

	@Override
	int getLayoutId()
	{
		return R.layout.fragment_new_voice;
	}

	@Override
	protected void initViews(View view)
	{
		super.initViews(view);
		play_voice_switch = (FrameLayout) view.findViewById(R.id.play_voice_switch);
		play_voice_rotate = (ImageView) view.findViewById(R.id.play_voice_rotate);
		play_voice_rotate_bk = (ImageView) view.findViewById(R.id.play_voice_rotate_bk);
		play_voice_textmsg = (TextView) view.findViewById(R.id.play_voice_text);
		this.progressbar = ((ProgressBar) view.findViewById(R.id.play_voice_progress));
		this.progressbar.setMax(SpeakerTime);
		this.progressbar.setProgress(SpeakerTime);
		this.progressbar.setBackgroundColor(0);

		this.progress_width = this.progressbar.getWidth();
		// Before the first layout pass getWidth usually returns 0, which makes the step 0 so
		// setWaitSpeakTime skips the shift. The width is read again on each press.
		this.progress_step = (this.progress_width / SpeakerTime);
		progressbar.setVisibility(View.INVISIBLE);
		setWaitSpeakTime();
	}

	/**
	 * Shifts the bar's left edge by step × elapsed ticks and sets progress to the ticks left.
	 * Example: step 10 with 25 left gives elapsed 5, left 50 and progress 25 of 30.
	 */
	public void setWaitSpeakTime()
	{
		int diff_time = SpeakerTime - this.waitTime;
		if ((this.progress_width > 0) && (this.progress_step > 0) && (diff_time >= 0))
		{
			this.progressbar.setLeft(this.progress_step * diff_time);
		}
		if (this.waitTime > 0)
		{
			// Skipped at zero, so the bar keeps showing 1 on the last step.
			this.progressbar.setProgress(this.waitTime);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		play_voice_switch.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{
					progress_width = progressbar.getWidth();
					// Rounds the per-tick step to the nearest pixel: a width of 314 gives 329 / 30
					// = 10, and 320 gives 335 / 30 = 11.
					progress_step = (progress_width + SpeakerTime / 2) / SpeakerTime;
					play_voice_textmsg.setText(getString(R.string.speak_msg_2));
					progressbar.setVisibility(View.VISIBLE);
					play_voice_rotate.startAnimation(loadingAnim);
					// The first tick is sent without delay so the bar updates at once.
					speakTime.sendEmptyMessage(0);
					startVoice();
					// If no time is left, the session is ended at once and the queued tick is
					// removed so the countdown does not run.
					if (waitTime <= 0)
					{
						endVoice();
						play_voice_rotate.clearAnimation();
						waitTime = SpeakerTime;
						speakTime.sendEmptyMessageDelayed(1, DEPLAY_TIME);
						speakTime.removeMessages(0);
					}

				}
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					progressbar.setVisibility(View.INVISIBLE);
					int diff_time = SpeakerTime - waitTime;
					// Restored so the next press starts a full 30-tick countdown.
					waitTime = SpeakerTime;
					// Releasing well above the button, or losing the touch, cancels the recording
					if (action == MotionEvent.ACTION_CANCEL || event.getY() < -100)
					{
						play_voice_textmsg.setText(getString(R.string.speak_msg_4));
						cancelVoice();

					} else
					{
						play_voice_textmsg.setText(getString(R.string.speak_msg_1));
						endVoice();
					}
					play_voice_rotate.clearAnimation();
					speakTime.sendEmptyMessageDelayed(1, DEPLAY_TIME);
					// Only the countdown is removed; the delayed what 1 message stays queued so
					// the title still comes back.
					speakTime.removeMessages(0);

				}
				return true;
			}
		});

	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Only countdown ticks are dropped here. A queued text reset may still run after the
		// fragment stops.
		ClientAPI.AudioRecordClose();
		speakTime.removeMessages(0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ClientAPI.AudioRecordClose();
		speakTime.removeMessages(0);
		// Both message types are dropped so no delayed text update runs after the fragment is
		// destroyed.
		speakTime.removeMessages(1);
	}

	private void startVoice()
	{
		ClientAPI.AudioRecordStart();
	}

	private void cancelVoice()
	{
		ClientAPI.AudioRecordCancel();
	}

	private void endVoice()
	{
		ClientAPI.AudioRecordStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnim.setInterpolator(lin);
	}
}
