/*
 * Draws textured quads, single points and lines with OpenGL ES 2.0. Positions are in screen units
 * measured from the screen centre, and dividing them by the half-extents set through the setters
 * gives clip coordinates. Two shader programs exist: initGL_Texture2D and initGL_PointLine build
 * them and cache attribute locations, and shaderEnableTexture2D or shaderEnablePointLine selects
 * one. Only the draw methods matching the selected program give correct output. Every draw call
 * overwrites shared static arrays and direct buffers, so all calls must come from the thread that
 * owns the GL context.
 */
package com.allanix.NumplaZero;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CGraphic {
	/**
	 * The fragment shader multiplies each texel by the vertex color, so r, g, b and a of 1 draw
	 * the texture unchanged and a smaller a fades it.
	 */
	private static final String VERTEX_CODE2D =
			"attribute vec4 a_Position;" +
			"attribute vec2 a_TexCoord;" +
			"attribute vec4 a_Color;" +
			"varying vec4 v_Color;" +
			"varying vec2 v_TexCoord;" +
			"void main()" +
			"{" +
			"   gl_Position = a_Position;" +
			"   v_TexCoord = a_TexCoord;" +
			"   v_Color = a_Color;" +
			"}";
	private static final String FRAGMENT_CODE2D =
			"precision mediump float;" +
	        "uniform sampler2D s_Texture;" +
	        "varying vec4 v_Color;" +
	        "varying vec2 v_TexCoord;" +
	        "void main()" +
	        "{" +
		    "vec4 color = texture2D(s_Texture,v_TexCoord);" +
		    "gl_FragColor= vec4(color.r * v_Color.r,color.g * v_Color.g,color.b * v_Color.b,color.a * v_Color.a) ;" +
	        "}";

	/**
	 * Screen extents in the caller's units; the draw methods divide by them, so they must be set
	 * non-zero before drawing.
	 */
	private static float mScreenGLHeight		= 0;
	private static float mScreenGLWidth			= 0;
	private static float mScreenGLHeightHalf	= 0;
	private static float mScreenGLWidthHalf		= 0;
	private static int   attribPosition2D		= 0;
	private static int   attribTexCoord2D		= 0;
	private static int   attribColor2D			= 0;
	private static int   uniformTexCoord2D		= 0;
	private static int   shaderProgram2D		= 0;

	/**
	 * Four x,y,z vertices of one quad, rewritten on every drawTexture call and copied into
	 * vertexBuffer2D.
	 */
	private static float[] vertices2D =
	{
		 0,0,0,		0,0,0,		0,0,0,		0,0,0
	};
	private static float[] coords2D =
	{
		 0,0,	0,0,	0,0,	0,0
	};
	private static float[] color2D =
	{
		0,0,0,0,
		0,0,0,0,
		0,0,0,0,
		0,0,0,0,
	};


	/**
	 * Static fields initialise in textual order, so these buffers must stay after the arrays they
	 * copy.
	 */
	private static FloatBuffer vertexBuffer2D	= makeFloatBuffer(vertices2D);
	private static FloatBuffer uvBuffer2D		= makeFloatBuffer(coords2D);
	private static FloatBuffer colorBuffer2D	= makeFloatBuffer(color2D);

	public static void setScreenGLHeight(float _glHeight){
		mScreenGLHeight		= _glHeight;
	}
	public static void setScreenGLWidth(float _glWidth){
		mScreenGLWidth		= _glWidth;
	}
	public static void setScreenGLHeightHalf(float _glHeightHalf){
		mScreenGLHeightHalf	= _glHeightHalf;
	}
	public static void setScreenGLWidthHalf(float _glWidthHalf){
		mScreenGLWidthHalf	= _glWidthHalf;
	}

	public static float getScreenGLHeight(){
		return mScreenGLHeight;
	}
	public static float getScreenGLWidth(){
		return mScreenGLWidth;
	}
	public static float getScreenGLHeightHalf(){
		return mScreenGLHeightHalf;
	}
	public static float getScreenGLWidthHalf(){
		return mScreenGLWidthHalf;
	}

	/**
	 * The shader objects can be deleted right after linking because GL keeps attached shaders
	 * alive until the program is deleted.
	 */
	public static void initGL_Texture2D(){
		int vertexShader2D   = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_CODE2D);
		int fragmentShader2D = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_CODE2D);
		shaderProgram2D = GLES20.glCreateProgram();
		GLES20.glAttachShader(shaderProgram2D, vertexShader2D);
		GLES20.glAttachShader(shaderProgram2D, fragmentShader2D);
		GLES20.glLinkProgram(shaderProgram2D);
		GLES20.glDeleteShader(vertexShader2D);
		GLES20.glDeleteShader(fragmentShader2D);

		// drawTexture hands these locations to GL, so this method must have run before the first
		// drawTexture.
		attribPosition2D   = GLES20.glGetAttribLocation(shaderProgram2D, "a_Position");
		attribTexCoord2D   = GLES20.glGetAttribLocation(shaderProgram2D, "a_TexCoord");
		attribColor2D	   = GLES20.glGetAttribLocation(shaderProgram2D, "a_Color");
		uniformTexCoord2D  = GLES20.glGetUniformLocation(shaderProgram2D, "s_Texture");
	}

	/**
	 * Must be called again after shaderEnablePointLine before drawing textures, because the two
	 * programs use different attribute locations.
	 */
	public static void shaderEnableTexture2D(){
		GLES20.glUseProgram(shaderProgram2D);
		GLES20.glEnableVertexAttribArray(attribPosition2D);
		GLES20.glEnableVertexAttribArray(attribTexCoord2D);
		GLES20.glEnableVertexAttribArray(attribColor2D);
	}

	private static int loadShader(int type, String shaderCode){
	    int shader = GLES20.glCreateShader(type);
	    GLES20.glShaderSource(shader, shaderCode);
	    GLES20.glCompileShader(shader);
	    return shader;
	}

	/**
	 * GL reads the buffer memory directly, hence a direct buffer in native byte order, 4 bytes per
	 * float, rewound to position 0.
	 */
	private static FloatBuffer makeFloatBuffer(float[] arr) {
	    ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
	    bb.order(ByteOrder.nativeOrder());
	    FloatBuffer fb = bb.asFloatBuffer();
	    fb.put(arr);
	    fb.position(0);
	    return fb;
	}

	/**
	 * (dx,dy) is the quad's centre and (dw,dh) its full size. Clip space spans 2 units across the
	 * screen, so dw/width is half the quad width. Example: width 480, dx 120 and dw 60 give centre
	 * 120/240 = 0.5 and half-width 0.125, so x runs from 0.375 to 0.625.
	 */
	public static void drawTexture(int texture, float dx, float dy, float dw, float dh, float tx, float ty, float tw, float th, float r, float g, float b, float a){
	    float left		    = -1 * (dw / mScreenGLWidth);
	    float right		    =  1 * (dw / mScreenGLWidth);
	    float top		    =  1 * (dh / mScreenGLHeight);
	    float bottom	    = -1* (dh / mScreenGLHeight);
	    float mDrawTextureX	=  dx / mScreenGLWidthHalf ;
	    float mDrawTextureY	=  dy / mScreenGLHeightHalf;

	    // The order top-left, bottom-left, top-right, bottom-right makes the two triangles of a
	    // GL_TRIANGLE_STRIP.
	    vertices2D[0] = mDrawTextureX + left;
	    vertices2D[1] = mDrawTextureY + top;
	    vertices2D[2] = 0;
	    vertices2D[3] = mDrawTextureX + left;
	    vertices2D[4] = mDrawTextureY + bottom;
	    vertices2D[5] = 0;
	    vertices2D[6] = mDrawTextureX + right;
	    vertices2D[7] = mDrawTextureY + top;
	    vertices2D[8] = 0;
	    vertices2D[9] = mDrawTextureX + right;
	    vertices2D[10]= mDrawTextureY + bottom;
	    vertices2D[11]= 0;

	    // Texture corners follow the same vertex order, with ty at the top edge and ty+th at the
	    // bottom.
	    coords2D[0] = tx;
	    coords2D[1] = ty;
	    coords2D[2] = tx;
	    coords2D[3] = ty + th;
	    coords2D[4] = tx + tw;
	    coords2D[5] = ty;
	    coords2D[6] = tx + tw;
	    coords2D[7] = ty + th;

	    for(int i = 0; i < 16; i+=4){
	    	color2D[i] = r;
	    	color2D[i+1] = g;
	    	color2D[i+2] = b;
	    	color2D[i+3] = a;
	    }

	    // Rewinding after put makes GL read from the first float and leaves the buffer at 0 for
	    // the next put.
	    vertexBuffer2D.put(vertices2D).position(0);
	    uvBuffer2D.put(coords2D).position(0);
	    colorBuffer2D.put(color2D).position(0);

	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	    // The sampler reads texture unit 0, the unit activated just above.
	    GLES20.glUniform1i(uniformTexCoord2D, 0);
	    GLES20.glVertexAttribPointer(attribPosition2D, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer2D);
	    GLES20.glVertexAttribPointer(attribTexCoord2D, 2, GLES20.GL_FLOAT, false, 0, uvBuffer2D);
	    GLES20.glVertexAttribPointer(attribColor2D ,4, GLES20.GL_FLOAT, false,0 ,colorBuffer2D);
	    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,  0, 4);
	}

	/**
	 * Returns 0 when the resource cannot be decoded. Otherwise the bitmap is uploaded as level 0
	 * with linear filtering and then recycled, since GL holds its own copy.
	 */
	public static int loadTexture(Resources r, int resourceId){
		int texture = 0;
		Bitmap bmp = BitmapFactory.decodeResource(r, resourceId);
		if (bmp != null){
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			bmp.recycle();

			texture = textures[0];
		}
		return texture;
	}

	/**
	 * Requires the point/line program to be active; dsize becomes gl_PointSize, in pixels.
	 */
	public static void drawPoint(float dx, float dy, float dsize, float r, float g, float b, float a){
		verticesP[0] = dx / mScreenGLWidthHalf;
		verticesP[1] = dy / mScreenGLHeightHalf;
		colorP[0]	 = r;
		colorP[1]	 = g;
		colorP[2]	 = b;
		colorP[3]	 = a;
		pointSizeP[0]= dsize;

		vertexBufferP.put(verticesP).position(0);
		colorBufferP.put(colorP).position(0);
		pointSizeBufferP.put(pointSizeP).position(0);

	    GLES20.glVertexAttribPointer(attribPositionPL, 2, GLES20.GL_FLOAT, false, 0, vertexBufferP);
	    GLES20.glVertexAttribPointer(attribColorPL, 4, GLES20.GL_FLOAT, false, 0, colorBufferP);
	    GLES20.glVertexAttribPointer(attribPointSizePL, 1, GLES20.GL_FLOAT, false, 0, pointSizeBufferP);
	    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);
	}

	/**
	 * Both endpoints get the same color, so the line is one solid color; dwidth goes to
	 * glLineWidth in pixels.
	 */
	public static void drawLine(float dx0, float dy0, float dx1, float dy1, float dwidth, float r, float g, float b, float a){
		verticesL[0] = dx0 / mScreenGLWidthHalf;
		verticesL[1] = dy0 / mScreenGLHeightHalf;
		verticesL[2] = dx1 / mScreenGLWidthHalf;
		verticesL[3] = dy1 / mScreenGLHeightHalf;
		colorL[0] = r;
		colorL[1] = g;
		colorL[2] = b;
		colorL[3] = a;
		colorL[4] = r;
		colorL[5] = g;
		colorL[6] = b;
		colorL[7] = a;

		vertexBufferL.put(verticesL).position(0);
		colorBufferL.put(colorL).position(0);

	    GLES20.glVertexAttribPointer(attribPositionPL, 2, GLES20.GL_FLOAT, false, 0, vertexBufferL);
	    GLES20.glVertexAttribPointer(attribColorPL, 4, GLES20.GL_FLOAT, false, 0, colorBufferL);
	    GLES20.glLineWidth(dwidth);
	    // Lines take no point size: the array is off while they draw, so GL reads no vertex of it.
	    GLES20.glDisableVertexAttribArray(attribPointSizePL);
	    GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);
	    GLES20.glEnableVertexAttribArray(attribPointSizePL);
	}

	/**
	 * Colors fragments directly with no texture; a_PointSize only affects GL_POINTS draws.
	 */
	private static final String VERTEX_CODEPL =
			"attribute vec4 a_Position;" +
			"attribute vec4 a_Color;" +
			"attribute float a_PointSize;" +
			"varying vec4 v_Color;" +
			"void main()" +
			"{" +
			"   gl_Position = a_Position;" +
			"   v_Color = a_Color;" +
			"gl_PointSize = a_PointSize;" +
			"}";
	private static final String FRAGMENT_CODEPL =
			"precision mediump float;" +
	        "varying vec4 v_Color;" +
	        "void main()" +
	        "{" +
		    "gl_FragColor= v_Color;" +
	        "}";

	private static int attribPositionPL		= 0;
	private static int attribColorPL		= 0;
	private static int attribPointSizePL	= 0;
	private static int shaderProgramPointLine	= 0;

	private static float[] verticesP =
	{
		 0,0,
	};
	/**
	 * Two endpoints, x then y for each, matching size 2 in drawLine's attribute pointer.
	 */
	private static float[] verticesL =
	{
		 0,0,0,	 0
	};
	private static float[] colorP =
	{
		0,0,0,0
	};
	private static float[] colorL =
	{
		0,0,0,0,		0,0,0,0
	};
	private static float[] pointSizeP =
	{
		0
	};

	private static FloatBuffer vertexBufferP	= makeFloatBuffer(verticesP);
	private static FloatBuffer vertexBufferL	= makeFloatBuffer(verticesL);
	private static FloatBuffer colorBufferP	= makeFloatBuffer(colorP);
	private static FloatBuffer colorBufferL	= makeFloatBuffer(colorL);
	private static FloatBuffer pointSizeBufferP= makeFloatBuffer(pointSizeP);


	/**
	 * Same build steps as initGL_Texture2D, for the untextured program used by drawPoint and
	 * drawLine.
	 */
	public static void initGL_PointLine(){
		int vertexShaderPL   = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_CODEPL);
		int fragmentShaderPL = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_CODEPL);
		shaderProgramPointLine = GLES20.glCreateProgram();
		GLES20.glAttachShader(shaderProgramPointLine, vertexShaderPL);
		GLES20.glAttachShader(shaderProgramPointLine, fragmentShaderPL);
		GLES20.glLinkProgram(shaderProgramPointLine);
		GLES20.glDeleteShader(vertexShaderPL);
		GLES20.glDeleteShader(fragmentShaderPL);

	    attribPositionPL    = GLES20.glGetAttribLocation(shaderProgramPointLine, "a_Position");
	    attribColorPL		= GLES20.glGetAttribLocation(shaderProgramPointLine, "a_Color");
	    attribPointSizePL	= GLES20.glGetAttribLocation(shaderProgramPointLine, "a_PointSize");

	}

	/**
	 * All three arrays are enabled here; drawLine switches the point-size array off only for its
	 * own draw and back on afterwards.
	 */
	public static void shaderEnablePointLine(){
		GLES20.glUseProgram(shaderProgramPointLine);
	    GLES20.glEnableVertexAttribArray(attribPositionPL);
	    GLES20.glEnableVertexAttribArray(attribColorPL);
	    GLES20.glEnableVertexAttribArray(attribPointSizePL);
	}

}
