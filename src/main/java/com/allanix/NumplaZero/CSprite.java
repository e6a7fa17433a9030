/*
 * Owns one GL texture and draws parts of it through CGraphic.drawTexture. The font methods treat
 * the texture as an 8-by-4 grid of glyph cells, each 0.125 wide and 0.25 high in texture
 * coordinates. The number methods turn a value into its decimal string and draw one cell per
 * character, stepping right by d_w. loadTexture needs CGlobal.mContext and a current GL context,
 * and it releases any texture the sprite already holds.
 */
package com.allanix.NumplaZero;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

public class  CSprite {
	private int mTexture = 0;
	/**
	 * Resource id of the loaded texture, reset to 0 by deleteTexture.
	 */
	private int mResId = 0;

	CSprite(){
	}

	/**
	 * Left-aligned: the first character is centred on d_x, and a negative value starts with the
	 * '-' cell.
	 */
	public void drawLong(float d_x, float d_y, float d_w, float d_h, long drawLong, float r, float g, float b, float a){
		float new_d_x = d_x;
		String drawLongString = String.valueOf(drawLong);

	    for(int i=0; i<drawLongString.length(); i++){
	    	char c = drawLongString.charAt(i);
	        drawFont(new_d_x, d_y, d_w, d_h, c, r, g, b, a);
	        new_d_x +=  d_w;
	    }

	}

	public void drawLong(float d_x, float d_y, float d_w, float d_h, long drawLong){
		drawLong(d_x, d_y, d_w, d_h, drawLong, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void drawLongC(float d_x, float d_y, float d_w, float d_h, long drawLong, float r, float g, float b, float a){
	    String drawLongString = String.valueOf(drawLong);

	    // Shifts the start so the whole string is centred on d_x. Example: 3 digits, d_w 20 and
	    // d_x 100 give 100 - (30 - 10) = 80, so centres fall at 80, 100 and 120.
	    float new_d_x = d_x - (((d_w * drawLongString.length())/2) - (d_w / 2));
	    for(int i=0; i<drawLongString.length(); i++){
	    	char c = drawLongString.charAt(i);
	    	drawFont(new_d_x, d_y, d_w, d_h, c, r, g, b, a);
	        new_d_x+=  d_w;
	    }

	}

	public void drawLongC(float d_x, float d_y, float d_w, float d_h, long drawLong){
		drawLongC(d_x, d_y, d_w, d_h, drawLong, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void drawLongDigit(float d_x, float d_y, float d_w, float d_h, long drawLong, long digit, float r, float g, float b, float a){
		float new_d_x = d_x;
		String drawLongString = String.valueOf(drawLong);

		// Pads with '0' cells up to digit characters, so 42 with digit 5 draws 00042. When the
		// string is longer than digit, nothing is drawn at all.
		long zeroFill = digit - drawLongString.length();
		if (zeroFill >= 0){
			for(int i=0; i<zeroFill; i++){
				drawFont(new_d_x, d_y, d_w, d_h, '0', r, g, b, a);
				new_d_x +=  d_w;
			}
		    for(int i=0; i<drawLongString.length(); i++){
		    	char c = drawLongString.charAt(i);
		        drawFont(new_d_x, d_y, d_w, d_h, c, r, g, b, a);
		        new_d_x +=  d_w;
		    }
		}
	}

	/**
	 * Draws Java's float string form, so 1.5f shows as 1, '.', 5 and a whole value like 2f shows
	 * as 2.0.
	 */
	public void drawFloat(float d_x, float d_y, float d_w, float d_h, float drawFloat, float r, float g, float b, float a){
		float new_d_x = d_x;
		String drawFloatString = String.valueOf(drawFloat);

	    for(int i=0; i<drawFloatString.length(); i++){
	    	char c = drawFloatString.charAt(i);
	        drawFont(new_d_x, d_y, d_w, d_h, c, r, g, b, a);
	        new_d_x +=  d_w;
	    }
	}

	/**
	 * Only 0 to 9 map to glyphs; any other value draws nothing.
	 */
	public void drawFont(float d_x, float d_y, float d_w, float d_h, int number, float r, float g, float b, float a){
		switch(number){
		case 0:
			drawFont(d_x, d_y, d_w, d_h, '0', r, g, b, a);
			break;
		case 1:
			drawFont(d_x, d_y, d_w, d_h, '1', r, g, b, a);
			break;
		case 2:
			drawFont(d_x, d_y, d_w, d_h, '2', r, g, b, a);
			break;
		case 3:
			drawFont(d_x, d_y, d_w, d_h, '3', r, g, b, a);
			break;
		case 4:
			drawFont(d_x, d_y, d_w, d_h, '4', r, g, b, a);
			break;
		case 5:
			drawFont(d_x, d_y, d_w, d_h, '5', r, g, b, a);
			break;
		case 6:
			drawFont(d_x, d_y, d_w, d_h, '6', r, g, b, a);
			break;
		case 7:
			drawFont(d_x, d_y, d_w, d_h, '7', r, g, b, a);
			break;
		case 8:
			drawFont(d_x, d_y, d_w, d_h, '8', r, g, b, a);
			break;
		case 9:
			drawFont(d_x, d_y, d_w, d_h, '9', r, g, b, a);
			break;
	  }

	}

	public void drawFont(float d_x, float d_y, float d_w, float d_h, char character, float r, float g, float b, float a){
		float t_x = 0;
		float t_y = 0;

		// A character not listed keeps t_x and t_y at 0 and so draws the same cell as '0'.
		switch(character){
		  case '0':
		        t_x = 0.0f;
		        t_y = 0.0f;
				break;
		  case '1':
		        t_x = 0.125f;
		        t_y = 0.0f;
				break;
		  case '2':
		        t_x = 0.25f;
		        t_y = 0.0f;
				break;
		  case '3':
		        t_x = 0.375f;
		        t_y = 0.0f;
				break;
		  case '4':
		        t_x = 0.5f;
		        t_y = 0.0f;
				break;
		  case '5':
		        t_x = 0.625f;
		        t_y = 0.0f;
				break;
		  case '6':
		        t_x = 0.75f;
		        t_y = 0.0f;
				break;
		  case '7':
		        t_x = 0.875f;
		        t_y = 0.0f;
				break;
		  case '8':
		        t_x = 0.0f;
		        t_y = 0.25f;
				break;
		  case '9':
		        t_x = 0.125f;
		        t_y = 0.25f;
				break;
		  case '+':
		        t_x = 0.0f;
		        t_y = 0.50f;
				break;
		  case '-':
		        t_x = 0.125f;
		        t_y = 0.50f;
				break;
		  case 'c':
		        t_x = 0.0f;
		        t_y = 0.75f;
				break;
		  case '(':
		        t_x = 0.25f;
		        t_y = 0.25f;
				break;
		  case ')':
		        t_x = 0.375f;
		        t_y = 0.25f;
				break;
		  case '.':
		        t_x = 0.625f;
		        t_y = 0.25f;
				break;
		  case ',':
		        t_x = 0.75f;
		        t_y = 0.25f;
				break;
		  case '=':
		        t_x = 0.5f;
		        t_y = 0.25f;
				break;
		  case '*':
		        t_x = 0.25f;
		        t_y = 0.5f;
				break;
		  case '/':
		        t_x = 0.375f;
		        t_y = 0.5f;
				break;
		  case '%':
		        t_x = 0.5f;
		        t_y = 0.5f;
				break;
		  case 'e':
		        t_x = 0.125f;
		        t_y = 0.75f;
				break;
		  case '?':
		        t_x = 0.25f;
		        t_y = 0.75f;
				break;
		  case '[':
		        t_x = 0.375f;
		        t_y = 0.75f;
				break;
		  case ':':
		        t_x = 0.5f;
		        t_y = 0.75f;
				break;
		}

		// The fixed 0.125 by 0.25 cell size is what makes the grid 8 columns by 4 rows.
		CGraphic.drawTexture(mTexture, d_x, d_y, d_w, d_h, t_x, t_y, 0.125f, 0.25f, r, g, b, a);

	}


	public void drawTexture(float d_x, float d_y, float d_w, float d_h, float t_x, float t_y, float t_w, float t_h, float r, float g, float b, float a) {
		CGraphic.drawTexture(mTexture, d_x, d_y, d_w, d_h, t_x, t_y, t_w, t_h, r, g, b, a);
	}

	/**
	 * White color leaves the texture untinted.
	 */
	public void drawTexture(float d_x, float d_y, float d_w, float d_h, float t_x, float t_y, float t_w, float t_h) {
		CGraphic.drawTexture(mTexture, d_x, d_y, d_w, d_h, t_x, t_y, t_w, t_h, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void loadTexture(int resId) {
		// Deleting first keeps the old GL texture name from staying allocated when the sprite is
		// reloaded.
		if (mTexture != 0) {
			deleteTexture();
		}
		Resources res = CGlobal.mContext.getResources();
		mTexture = CGraphic.loadTexture(res, resId);

		// On failure mTexture stays 0 and only an error is logged; mResId is still stored below.
		if(mTexture == 0){
	        Log.e(this.getClass().toString(), "load texture error!");
        }

		mResId = resId;
	}

	/**
	 * Does nothing when no texture is loaded; otherwise frees the GL name and clears both fields.
	 */
	public void deleteTexture(){
		if(mTexture != 0){
			GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
			mTexture = 0;
			mResId = 0;
		}
	}

}
