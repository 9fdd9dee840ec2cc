/*
 * Inflates a panel of four seek bars for outer size, inner size, corner and rotation. User changes
 * are reported to a ResizeListener as a ResizeType code plus the new progress. The setters move a
 * bar and record its value; they do not reach the listener while no drag has started yet. Tapping
 * the mask behind the panel hides the whole view.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vbl.photogridcollagemixer.R;

public class ResizeBarView extends RelativeLayout{
	
	static String TAG = "ResizeBarView";
	private FrameLayout bgMaskLayout;
	
	private RelativeLayout resizeFunctionLayout;
	private SeekBar cornerSeekBar;
	private SeekBar outerSeekBar;
	private SeekBar innerSeekBar;
	private SeekBar rotationSeekBar;
	/**
	 * Last known progress of each bar, updated both by the setters and by user changes.
	 */
	int        outerValue = 0;
	int        innerValue = 0;
	int 	   cornerValue = 0;
	int 	   scaleValue = 1;
	int        rotationValue = 0;
	/**
	 * Set on the first drag start and cleared by nothing shown, so after the first drag, setter
	 * calls that change progress also reach the listener.
	 */
	private boolean userTouching = false;

	public ResizeListener listener;

	class SeekChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			// Changes made before any drag, such as the initial setter calls, are ignored here.
			if(listener != null && userTouching){
				if(seekBar == outerSeekBar){
					listener.onResize(ResizeType.Type_Outer,progress);
					outerValue = progress;
				}else if(seekBar == innerSeekBar){
					listener.onResize(ResizeType.Type_Inner,progress);
					innerValue = progress;
				}else if(seekBar == cornerSeekBar){
					listener.onResize(ResizeType.Type_Corner,progress);
					cornerValue = progress;
				}else{
					listener.onResize(ResizeType.Type_Rotation,progress);
					rotationValue = progress;
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userTouching = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	/**
	 * Codes passed as the type argument of onResize, one per seek bar.
	 */
	public static interface ResizeType{
		public static final int Type_Outer = 1;
		public static final int Type_Inner = 2;
		public static final int Type_Corner = 3;
		public static final int Type_Rotation = 4;
		
	}
	
	public static interface ResizeListener{
		public void onResize(int type,int value);
		
	}
	
	public ResizeBarView(Context context) {
		super(context);
		initViews(context);
	}
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_template_adjust, this,true);
		bgMaskLayout = findViewById(R.id.bg_mask);
		bgMaskLayout.setOnClickListener(new BgMaskClickListener());
		resizeFunctionLayout = findViewById(R.id.resize_function_layout);
		// A click listener makes the panel clickable, so taps on the panel stop there.
		resizeFunctionLayout.setOnClickListener(new ResizeLayoutClickListener());
		outerSeekBar = findViewById(R.id.seekBarouter);
		outerSeekBar.setOnSeekBarChangeListener(new SeekChangeListener());
		innerSeekBar = findViewById(R.id.seekBarinner);
		innerSeekBar.setOnSeekBarChangeListener(new SeekChangeListener());
		cornerSeekBar = findViewById(R.id.seekBarcornor);
		cornerSeekBar.setOnSeekBarChangeListener(new SeekChangeListener());
		rotationSeekBar = findViewById(R.id.seekBarrotation);
		rotationSeekBar.setOnSeekBarChangeListener(new SeekChangeListener());
	}
	public void setCornerValue(int value){
		this.cornerValue = value;
		cornerSeekBar.setProgress(value);
	}
	
	/**
	 * Only the inner bar follows this flag; the other three bars stay as they are.
	 */
	public void setEnable(Boolean isCanvasStyle){
		innerSeekBar.setEnabled(isCanvasStyle);
	}
	
	public void setInnerValue(int value){
		
		this.innerValue = value;
		innerSeekBar.setProgress(value);
	}
	
	public void setOuterValue(int value){
		
		this.outerValue = value;
		outerSeekBar.setProgress(value);
	}
	
	public void setRotationValue(int value){
		this.rotationValue = value;
		this.rotationSeekBar.setProgress(rotationValue);
	}
	
	class BgMaskClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			setVisibility(View.GONE);
		}
		
	}
	
	class ResizeLayoutClickListener implements OnClickListener{
		@Override
		public void onClick(final View v) {
			 Log.v(TAG, "resize_function_layout");
		}
		
	}

}
