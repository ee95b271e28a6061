/*
 * Form control that shows a VideoView inside a bordered frame and exposes play, pause, seek,
 * rewind, volume, duration and position calls that return an empty string on success or an error
 * message. attachView builds the views, or reuses an existing frame, then applies colors, size
 * mode, volume and source and wires the MediaPlayer listeners. setValue clears the cached
 * MediaPlayer and raises the loading flag; the prepared and error listeners clear the flag, and
 * the prepared listener also stores the player and applies volume and the screen-on setting.
 * Layout setters read the current page's bounds back and push pixel sizes into the frame.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import app.scanner.Callback;
import app.scanner.StringHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPlayerElement extends ControlBase {
	/**
	 * parseFlags resets this to false and sets it only for an "X28" option; it stays true until
	 * parseFlags runs.
	 */
	boolean notifyOnComplete = true;
	/**
	 * Atomic because setValue and the player listeners change it while waitWhileLoading polls it.
	 */
	AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Non-null only between onPrepared and the next setValue or detachView, and used as the "media
	 * available" test by fillDuration and fillPosition.
	 */
	MediaPlayer mediaPlayer = null;
	public VideoView videoView = null;
	BorderFrameLayout container = null;
	int volume = 100; // volume can be 0..100
	boolean showControls = true;
	boolean keepScreenOn = true;
	
	public VideoPlayerElement() {
		super();
		this.gravity = android.view.Gravity.CENTER;
		kind = 0x00;
		// Two Bounds, indexed by form.currentPage, so the layout setters and attachView read the
		// entry for the page being shown.
		bounds = new Bounds[2];
		bounds[0] = new Bounds();
		bounds[1] = new Bounds();
		this.text = "";
	}


	@Override
	public void setHeight(int height) {
		super.setHeight(height);

		int idx = form.currentPage;
		// Read back from bounds after super.setHeight so the stored value is the one applied; axis
		// code 2 is used with heights and y, code 1 with widths and x.
		int h = bounds[idx].getHeight();

		if (container != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			lp.height = form.toPixels(h, 2);
			container.setLayoutParams(lp);
		}
	}


	//============================================================================
	@Override
	public void setAlignment(Alignment alignment)
	{
		this.alignment = alignment;
	}
	//============================================================================
	@Override
	public void setTextColor(String title)
	{
		this.textColor = title;
	}
	//============================================================================
	@Override
	public void setValue(String src)
	{
		this.value = src;
		if (this.videoView != null) {
			// Duration and position report "no media" from here until onPrepared stores the new
			// player.
			this.mediaPlayer = null;	//Will be read from listener
			this.loading.set(true);

			final String source = src;

			// The view work runs through CUtil.runOnHandler with the form's context; the loading flag
			// is already set before it is queued.
			CUtil.runOnHandler(true, form.handler, new Callback() {

				@Override
				public void run() {
					if (videoView != null) {
						videoView.stopPlayback();
					}
					
					// A source containing "://" is treated as a URI; anything else is a file path
					// resolved through CUtil.convertPath.
					if (source.length() != 0) {
						// A source containing "://" is given to setVideoURI; anything else goes to
						// setVideoPath after CUtil.convertPath.
						if (source.contains("://")) {
							videoView.setVideoURI(Uri.parse(source));
						}
						else {
							videoView.setVideoPath(CUtil.convertPath(source));
						}
					}
					else {
						// An empty source prepares nothing, so no prepared or error callback comes
						// to clear the loading flag; it is cleared here instead.
						videoView.setVideoURI(null);
						loading.set(false);	//Nothing to prepare, so loading has ended
						videoView.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	}

	//============================================================================
	@Override
	public void setWidth(int width) {
		super.setWidth(width);

		int idx = form.currentPage;
		int w = bounds[idx].getWidth();

		if (container != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			lp.width = form.toPixels(w, 1);
			container.setLayoutParams(lp);
		}
	}
	//============================================================================
	@Override
	public void setLeft(int left) {
		super.setLeft(left);

		int idx = form.currentPage;
		int x = bounds[idx].leftEdge();

		if (container != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			lp.x = form.toPixels(x, 1);
			container.setLayoutParams(lp);
		}
	}

	@Override
	public void setTop(int value) {
		super.setTop(value);

		int idx = form.currentPage;
		int y = bounds[idx].topEdge();

		if (container != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
			lp.y = form.toPixels(y, 2);
			container.setLayoutParams(lp);
		}
	}

	@Override
	public void updateFont() {
	}
	//============================================================================
	@Override
	public void requestFocus() {
	}
	//============================================================================
	@Override
	public void setVisible(boolean visible) {
		if (container != null) {
			container.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
		if (this.videoView != null) {
			this.videoView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	//============================================================================
	public String fillDuration(StringHolder dst) {
		if (videoView != null) {
			if (mediaPlayer == null) {
				// dst is filled only on success, and the empty string returned means no error.
				return "No media currently available!";
			}
			// Duration comes from the VideoView in milliseconds and is turned into text by
			// CUtil.formatTime.
			dst.value = CUtil.formatTime(videoView.getDuration());
			return "";
		}
		return "Media Player control not available!";
	}

	public String fillPosition(StringHolder dst) {
		if (videoView != null) {
			if (mediaPlayer == null) {
				return "No media currently available!";
			}
			dst.value = CUtil.formatTime(videoView.getCurrentPosition());
			return "";
		}
		return "Media Player control not available!";
	}

	int getVolume() {
		return volume;
	}

	String pause() {
		if (videoView != null) {
			// Returns the message instead of pausing when the current media reports it cannot
			// pause.
			if (!videoView.canPause()) {
				return "This media cannot be paused.";
			}
			videoView.pause();
		}
		else {
			return "Media Player control not available!";
		}
		return "";
	}

	String play() {
		if (videoView != null) {
			videoView.start();
		}
		else {
			return "Media Player control not available!";
		}
		return "";
	}

	String seek(int position) {
		if (videoView != null) {
			videoView.seekTo(position);
		}
		else {
			return "Media Player control not available!";
		}
		return "";
	}

	String setVolume(int volume) {
		// Clamped to 0..100, so 150 is stored as 100 and -5 as 0.
		if (volume > 100) {
			volume = 100;
		}
		else if (volume < 0) {
			volume = 0;
		}
		this.volume = volume;

		// Without a prepared player the volume is only stored; onPrepared applies it later.
		if (mediaPlayer != null) {
			// The 0..100 value is scaled to MediaPlayer's 0..1 range, so 40 becomes 0.4f for both
			// channels.
			float v = ((float) volume) / 100.0f;
			try {
				mediaPlayer.setVolume(v, v);
			}
			catch (Exception e) {
				return CUtil.exceptionToString(e);
			}
		}

		return "";
	}

	String rewind() {
		if (videoView != null) {
			if (videoView.canPause()) {
				videoView.pause();
				videoView.seekTo(0);
			}
			else {
				// Media that cannot pause is stopped and reloaded through setValue, which clears
				// the player and sets loading until it is prepared again.
				videoView.stopPlayback();
				setValue(this.value);
			}
		}
		else {
			return "Media Player control not available!";
		}
		return "";
	}

	public void waitWhileLoading(int timeout_ms) {
		if (loading.get()) {
			// Polls in 100 ms steps, so a 350 ms timeout waits at most three steps (about 300 ms)
			// and anything under 100 ms does not wait at all.
			for (int t = 0; t < timeout_ms / 100; ++t) {
				CUtil.sleep(100);
				if (!loading.get()) {
					break;
				}
			}
		}
	}

	public void setViewId(int viewId) {
		this.androidId = viewId;
		// container must already exist, so this is only safe after attachView has created or
		// adopted it.
		container.setId(viewId);

	}

	@Override
	public void parseFlags(String options) {

		notifyOnComplete = false;

		// With no options, completion notifications stay off because the flag was just reset.
		if (options.equals(""))
			return;

		CMyToken mytoken = new CMyToken(options, CDadosCarregados.tokenSeparator);
		while (mytoken.HasTokens()) {
			String currentToken = mytoken.GetNextToken();
			// Tokens are compared case-insensitively; any other token is ignored.
			if (currentToken.equalsIgnoreCase("X28")) {
				notifyOnComplete = true;
			}
		}

	}

	//==============================================================================
	@Override
	public boolean attachView(AbsoluteLayout returnedContainer, int index, Context context, View firstCreatedControl) {


		// With no earlier view, a new frame and VideoView are built; otherwise the given frame is
		// reused and its first child is taken as the VideoView.
		if (firstCreatedControl == null) {	//Starting from scratch

			container = new BorderFrameLayout(context); // Frame that holds the video view
			videoView = new VideoView(context);

			if (showControls) {
				MediaController mediaController = new MediaController(context);
				// Anchoring to the frame places the playback controls over the video area.
				mediaController.setAnchorView(container);

				videoView.setMediaController(mediaController);
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.Gravity.CENTER);
			// The video fills the frame, and the frame's padding from setSizeMode leaves room for
			// its outline.
			container.addView(videoView, lp);
		}
		else {
			container = (BorderFrameLayout) firstCreatedControl;
			videoView = (VideoView) container.getChildAt(0);
		}

		videoView.setFocusable(true);
		videoView.setFocusableInTouchMode(true);

		setForeground(this.textColor);
		setEnabled(enabled);
		setTextColor(this.textColor);
		setBackgroundColor(this.backColor);
		setBorder(this.border);

		updateFont();

		setSizeMode(this.sizeMode);

		// The media player itself is only available once prepared; the listener applies the volume again
		setVolume(volume);
		setValue(value);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (videoView != null) {
					// The background set while no source existed would hide the video surface, so
					// it is made transparent once media is ready.
					videoView.setBackgroundColor(0);
				}
				try {
					mediaPlayer = mp;
					if (mp != null) {
						int vol = volume;
						float v = ((float) vol) / 100.0f;
						mediaPlayer.setVolume(v, v);

						mediaPlayer.setScreenOnWhilePlaying(keepScreenOn);
					}
				} catch (Exception | Error e) {
				}
				loading.set(false);
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int error, int extra) {
				loading.set(false);	//Even on an error, loading has ended
				// Returning false lets the VideoView run its default error handling.
				return false;
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (notifyOnComplete) {
					CommandHandler handler = new CommandHandler(new Handler(), form);
					// Sends the "X28" command for this form and control id on a new Handler.
					handler.runInBackground(form.formId, id, "X28");
				}
			}
		});

		if (firstCreatedControl == null) {

			// The view id is the index the frame is inserted at in the parent layout.
			this.setViewId(index);

			// Pixel layout params come from the current page's bounds: width and left use axis 1,
			// height and top use axis 2.
			returnedContainer.addView(this.getView(), index, new AbsoluteLayout.LayoutParams(
				form.toPixels(this.bounds[form.currentPage].getWidth(), 1),
				form.toPixels(this.bounds[form.currentPage].getHeight(), 2),
				form.toPixels(this.bounds[form.currentPage].getLeft(), 1),
				form.toPixels(this.bounds[form.currentPage].getTop(), 2))
			);
		}
		else { //Simple repositioning of the existing view
			AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) container.getLayoutParams();
			lp.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
			lp.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
			lp.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
			lp.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
			container.setLayoutParams(lp);
		}
		
		return true; //i.e., success
	}
	//============================================================================
	@Override
	public boolean detachView() {
		// Clearing the player and loading flag ends any wait in waitWhileLoading and makes the
		// media calls report the control as unavailable.
		mediaPlayer = null;
		loading.set(false);
		if (container != null) {
			container = null;
		}
		if (videoView != null) {
			// Listeners are removed so late player callbacks do not update this element after
			// detach.
			videoView.setOnPreparedListener(null);
			videoView.setOnErrorListener(null);
			videoView.setOnCompletionListener(null);

			videoView = null;
		}
		return true;
	}
	//============================================================================
	@Override
	public String getCaption() {
		return tag;
	}
	//============================================================================
	@Override
	public int getKind() {
		// Matches the kind of 0 set in the constructor.
		return 0;
	}
	//============================================================================
	@Override
	public View getView() {
		return container;
	}
	//============================================================================
	@Override
	public String getValue() {
		return value;
	}
	//============================================================================
	@Override
	public void updateLayout() {
		if (container != null) {
			updateFont();

			int idx = form.currentPage;
			// Rebuilt from leftEdge and topEdge of the current page's bounds, unlike attachView,
			// which uses getLeft and getTop.
			container.setLayoutParams(new AbsoluteLayout.LayoutParams(
					form.toPixels(bounds[idx].getWidth(), 1),
					form.toPixels(bounds[idx].getHeight(), 2),
					form.toPixels(bounds[idx].leftEdge(), 1),
					form.toPixels(bounds[idx].topEdge(), 2)));
		}
	}
	//============================================================================
	@Override
	public void setBackgroundColor(String bg) {
		this.backColor = bg;
		if (container != null) {
			// The frame always takes the color, parsed with the form's project prefix.
			container.setBackgroundColor(CUtil.parseColor(this.backColor, form.projectPrefix));
		}
		if (videoView != null) {
			if (this.value.equals("")) {
				// Only set the background when no source is set
				videoView.setBackgroundColor(CUtil.parseColor(this.backColor, form.projectPrefix));
			}
			// Keeps the video surface below the window's other views rather than on top of them.
			videoView.setZOrderOnTop(false);
		}
	}
	//============================================================================

	@Override
	public void setSizeMode(AutoSizeMode style) {

		this.sizeMode = style;
		if (this.container != null) {

			// Only STANDARD size mode draws the frame outline.
			container.drawBorder = style == AutoSizeMode.STANDARD;

			if (container.drawBorder) {
				//Leave room for border
				container.setPadding(1, 1, 2, 2);
			} else {
				container.setPadding(0, 0, 0, 0);
			}
			container.invalidate();

		}

	}
	//============================================================================
	@Override
	public void setCaption(String tag) {
		this.tag = tag;
	}
	//============================================================================
	@Override
	public void setEnabled(boolean enabled) {
		// The argument is ignored, so the video control can never be disabled.
		this.enabled = true; //Always true for video
		if (this.videoView != null) {
			this.videoView.setEnabled(true); //Always true for video
		}
	}


}
