/*
 * Keeps the shadow amount and shadow color values and mirrors each into its seek bar when set; the
 * listener is only stored.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class ShadowBarView extends RelativeLayout{

	
	static String TAG 			= "ViewShadowBarView";
	
	int        shadowValue;
	int		   shadowColorValue;
	
	
	private SeekBar shadowSeekBar;
	private SeekBar shadowColorSeekBar;
	
	public ShadowBarListener listener;
	
	
	public static  interface ShadowBarListener{
	}
	
	/**
	 * Only the shadow amount bar follows this flag; the color bar is untouched.
	 */
	public void setEnable(Boolean isCanvasStyle){
		shadowSeekBar.setEnabled(isCanvasStyle);
	}
	
	public void setOnSeekBarChangeListener(ShadowBarListener listener){
		
		this.listener = listener;
		
	}
	
	public void setShadowColorValue(int value){
		this.shadowColorValue = value;
		shadowColorSeekBar.setProgress(value);
		
	}
	
	public void setShadowValue(int value){
		this.shadowValue = value;
		this.shadowSeekBar.setProgress(value);
	}
	
	protected ShadowBarView() {
		super(null);
	}
	
}
