/*
 * Base GLSurfaceView.Renderer. onSurfaceCreated sets fixed GL state once per context.
 * onSurfaceChanged fits the logical GL_SCREEN_X by GL_SCREEN_Y area into the surface with
 * letterboxing, publishes the resulting sizes, scale and offsets in StaticValues statics, and sets
 * a pixel-unit orthographic projection. onDrawFrame hands every frame to the subclass's draw.
 * Separately, it keeps a software model-view matrix and projection as column-major float[16]
 * arrays, with helpers that change mModelView in place and a stack for saving and restoring
 * copies. The inner Eyes class holds a viewpoint and its movement targets.
 */
package jp.normelor.app.engine.gl3d.base;

import android.opengl.GLSurfaceView;

import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * 3D描画処理を行う基底クラス
 *
 */
public abstract class GlRenderer3D implements GLSurfaceView.Renderer {

    public float mSurfaceWidth = 0f;
    public float mSurfaceHeight = 0f;
    /**
     * Mean of width/GL_SCREEN_X and height/GL_SCREEN_Y, set on each surface change.
     */
    public float mPickRatio;

    /**
     * Width over height of the letterboxed viewport, or 1 when its height is 0 or 1.
     */
    protected float mRatio;
    protected float mSizeA;
    /**
     * mX1..mY2 are reset to -0.8..0.8 horizontally and -1..1 vertically on every surface change.
     */
    protected float mX1;
    protected float mX2;
    protected float mY1;
    protected float mY2;


    //OpenGLes用 光源セット
    protected float mLightAmbient[] = {1f, 1f, 1f, 1f};
    protected float mLightDiffuse[] = {0.9f, 0.9f, 0.9f, 1f};
    protected float mLightSpecular[] = {1f, 1f, 1f, 1f};
    /**
     * Integer position of GL_LIGHT0, passed with glLightxv rather than glLightfv.
     */
    protected int mLightPos[] = {0, 200, 40, 1};			// 光源の座標値

    protected float mQuadratic = 0.004f;
    /**
     * Only the ambient and diffuse material values are sent to GL, in onSurfaceCreated, for both
     * faces.
     */
    float[] mMatAmbient    =  {  0.25f,  0.25f,  0.25f,  1f };
    float[] mMatDiffuse    =  {  0.6f,  0.6f,  0.6f,  1f };
    float[] mMatSpecular   =  {  0.0f,  0.0f,  0.0f,  1f };
    float[] mMatEmission   =  {  0.0f,  0.0f,  0.0f,  1f };
    //OpenGLes用 ModelViewMatrix
    protected float mModelView[] = new float[16];
    /**
     * Only elements 0, 5, 8, 9, 10, 11 and 14 are ever written; the rest keep the zero from
     * allocation, which includes element 15 as a perspective matrix needs.
     */
    protected float mProjection[] = new float[16];

    //OpenGLesでGlPushMatrix()のかわり
    private Stack<float[]> mMatrixStack = new Stack<float[]>();


    public GlRenderer3D() {
    }


    /**
     * Builds the glFrustum perspective matrix. Example: left -1, right 1, bottom -1, top 1, near
     * 1, far 3 gives a=1, b=1, c=0, d=0, e=-2, g=-3. It needs right≠left, top≠bottom and far≠near
     * to avoid dividing by zero.
     */
    protected void updateProjectionMatrix(float left, float right, float bottom, float top, float near, float far ) {
        float a = 2f * near / (right - left);
        float b = 2f * near / (top - bottom);
        float c = (right + left) / (right - left);
        float d = (top + bottom) / (top - bottom);
        float e = - (far + near) / (far - near);
        float f = -1f;
        float g = - (2f * far * near) / (far - near);
        mProjection[0] = a;
        mProjection[5] = b;
        mProjection[8] = c;
        mProjection[9] = d;
        mProjection[10] = e;
        mProjection[11] = f;
        mProjection[14] = g;
    }
    /**
     * Writes an identity rotation with translation -eye, which moves the world opposite the eye.
     * For example, eye (0,10,50) gives elements 12 to 14 of 0, -10, -50.
     */
    protected void myLoadIdentity(float mat[], float eye_x ,float eye_y, float eye_z) {
        mat[0] = 1f;	mat[1] = 0f;	mat[2] = 0f;	mat[3] = 0f;
        mat[4] = 0f;	mat[5] = 1f;	mat[6] = 0f;	mat[7] = 0f;
        mat[8] = 0f;	mat[9] = 0f;	mat[10] = 1f;	mat[11] = 0f;
        mat[12] = -eye_x;mat[13] = -eye_y;mat[14] = -eye_z;mat[15] = 1f;
    }
    /**
     * Copies the values, allocating on each call, so later changes to mat do not alter the saved
     * state.
     */
    protected void myPushMatrix(float mat[]) {
        float tmp[] = {		// newしているので注意
                mat[0], mat[1], mat[2], mat[3],
                mat[4], mat[5], mat[6], mat[7],
                mat[8], mat[9], mat[10], mat[11],
                mat[12], mat[13], mat[14], mat[15]
        };
        mMatrixStack.push(tmp);
    }
    /**
     * Copies into the caller's array instead of replacing the reference, so fields such as
     * mModelView stay the same object.
     */
    protected void myPopMatrix(float mat[]) {
        float tmp[] = mMatrixStack.pop();
        mat[0] = tmp[0];	mat[1] = tmp[1];	mat[2] = tmp[2];	mat[3] = tmp[3] ;
        mat[4] = tmp[4];	mat[5] = tmp[5];	mat[6] = tmp[6];	mat[7] = tmp[7] ;
        mat[8] = tmp[8];	mat[9] = tmp[9];	mat[10] = tmp[10];	mat[11] = tmp[11] ;
        mat[12] = tmp[12];	mat[13] = tmp[13];	mat[14] = tmp[14];	mat[15] = tmp[15] ;
    }
    /**
     * Post-multiplies by a translation by adding x·col0 + y·col1 + z·col2 to column 3. From
     * identity, (1,2,3) makes elements 12 to 14 equal 1, 2, 3.
     */
    protected void myTranslatef(float x, float y, float z) {
        mModelView[12] += mModelView[0] * x + mModelView[4] * y + mModelView[8] * z;
        mModelView[13] += mModelView[1] * x + mModelView[5] * y + mModelView[9] * z;
        mModelView[14] += mModelView[2] * x + mModelView[6] * y + mModelView[10] * z;
        mModelView[15] += mModelView[3] * x + mModelView[7] * y + mModelView[11] * z;
    }
    protected void myRotateX( float x_angle) {
        // Degrees to radians: 2π/(360/angle) equals angle·π/180, so 90 gives π/2. An angle of 0
        // gives 360/0 = Infinity and so 0 radians.
        float re = 2f * (float)Math.PI / (360f / x_angle);
        float cosX = (float)Math.cos(re);
        float sinX = (float)Math.sin(re);
        // Laid out column-major, so column 1 is (0, cos, sin, 0) and column 2 is (0, -sin, cos,
        // 0).
        float matrix[] = {
                1f, 0f, 0f, 0f,
                0f, cosX, sinX, 0f,
                0f, -sinX, cosX, 0f,
                0f, 0f, 0f, 1f
        };
        MultMatrix(matrix);
    }
    protected void myRotateY( float y_angle )
    {
        float re = 2f * (float)Math.PI / (360f / y_angle);
        float cosY = (float)Math.cos(re);
        float sinY = (float)Math.sin(re);
        // Also column-major: column 0 is (cos, 0, -sin, 0) and column 2 is (sin, 0, cos, 0).
        float matrix[] = {
                cosY, 0f, -sinY, 0f,
                0f, 1f, 0f, 0f,
                sinY, 0f, cosY, 0f,
                0f, 0f, 0f, 1f
        };
        MultMatrix(matrix);
    }
    /**
     * Sets mModelView = mModelView × src1, both column-major. Entry i, at column i/4 and row i%4,
     * sums mModelView[j*4 + row] · src1[col*4 + j]. Results go to a temporary first, because
     * mModelView is read for every entry and writing in place would corrupt later sums.
     */
    void MultMatrix( float src1[] )
    {
        float src2[] = new float[16];
        for( int i = 0; i < 16; i++ )
        {
            float sum = 0;
            for( int j = 0; j < 4; j++ )
            {
                int num1 = j * 4 + i % 4;
                int num2 = i / 4 * 4 + j;
                sum += mModelView[num1] * src1[num2];
            }
            src2[i] = sum;
        }
        for( int i = 0; i < 16; i++ )
            mModelView[i] = src2[i];
    }
    public abstract void draw(GL10 gl);

    /**
     * Nothing is cleared or set up here; everything per frame is left to the subclass's draw.
     */
    public void onDrawFrame(GL10 gl) {
        draw(gl);
    }

    /**
     * Letterboxes the logical screen inside the surface and sets up a pixel-unit projection.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        //画面サイズの取得
        StaticValues.screen_x = width;
        StaticValues.screen_y = height;

        //マップ画面の余分な部分を除去
        float scale_x=0;
        float scale_y=0;
        float scale=0;
        scale_x = ((float) StaticValues.screen_x) / StaticValues.GL_SCREEN_X;
        scale_y = ((float) StaticValues.screen_y) / StaticValues.GL_SCREEN_Y;
        // Takes the smaller scale so the whole logical area fits. For a 480×800 logical size on a
        // 1080×1920 surface: scale_x 2.25, scale_y 2.4, scale 2.25, so scrx 1080, scry 1800, offx
        // 0 and offy 60.
        scale = scale_x > scale_y ? scale_y : scale_x;

        int scrx = (int) (StaticValues.GL_SCREEN_X * scale);
        int scry = (int) (StaticValues.GL_SCREEN_Y * scale);
        int offx = (StaticValues.screen_x - scrx) / 2;
        int offy = (StaticValues.screen_y - scry) / 2;
        // The larger side of the scaled area.
        int scr = scrx < scry ? scry : scrx;

        StaticValues.screen_scaled_x = scrx;
        StaticValues.screen_scaled_y = scry;
        StaticValues.screen_scaled_max = scr;
        StaticValues.screen_scale_xy = scale;

        if( scry > 1 ) {
            mRatio = (float) scrx / scry;
        } else {
            mRatio = 1f;
        }
        // These take the unclamped per-axis scale factors, not pixel offsets.
        StaticValues.screen_offset_raw_x = scale_x;
        StaticValues.screen_offset_raw_y = scale_y;
        StaticValues.screen_offset_x = 0;
        // Offsets are clamped so they never go below zero.
        if (offx > 0)
            StaticValues.screen_offset_x = offx;
        StaticValues.screen_offset_y = 0;
        if (offy > 0)
            StaticValues.screen_offset_y = offy;


        // The viewport covers only the centred scaled area, leaving the borders outside it.
        gl.glViewport(StaticValues.screen_offset_x, StaticValues.screen_offset_y,
                scrx,
                scry);

        //座標系定義
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps pixels of the scaled area with top = 0, so y grows downward, and depth runs from -1
        // to 1.
        gl.glOrthof(0, scrx, scry, 0, -1, 1);

        mSurfaceWidth = width;
        mSurfaceHeight = height;

        mPickRatio = (mSurfaceWidth / StaticValues.GL_SCREEN_X + mSurfaceHeight / StaticValues.GL_SCREEN_Y) / 2f;

        //マトリックス用（視点を中心とした円周を描く）
        mSizeA = 0.01f / (float)Math.tan( 22.5 );

        // These bounds are fixed values and do not depend on the surface size.
        mX1 =  -0.80f;
        mY1 = -1f;
        mX2 = +0.80f;
        mY2 = +1f;
    }


    /**
     * Lights and materials are configured, but GL_LIGHTING stays disabled, so they take effect
     * only if drawing code enables lighting.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        //OpenGL用変数の設定～～
        gl.glClearColor(0,0,0,1);
        gl.glClearDepthf(1);

        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, mLightAmbient , 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, mLightDiffuse , 0);
        gl.glLightxv(GL10.GL_LIGHT0, GL10.GL_POSITION, mLightPos , 0);

        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, mMatAmbient, 0 );
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, mMatDiffuse, 0 );

        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glDepthMask(true);

        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glFrontFace(GL10.GL_CCW);	// default GL_CCW
        gl.glDisable(GL10.GL_NORMALIZE);

        gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
        // Sets the offset factors while polygon offset fill is disabled; they apply only once it
        // is enabled.
        gl.glPolygonOffset(1,1);


        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_COLOR_MATERIAL);
        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glEnable(GL10.GL_POINT_SMOOTH);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_SAMPLE_ALPHA_TO_COVERAGE);
        // Used with alpha-to-coverage, which is enabled just above.
        gl.glSampleCoverage((float) 0.5, false);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // The vertex and texcoord arrays end up disabled, so drawing code must enable the client
        // states it needs.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        DebugLog.e("*** OpenGL Surface : CREATED !!");
    }
    /**
     * 視点の位置と移動量を保持するクラス
     */
    public class Eyes {

        /**
         * Time a move takes, stored by moveEyes; nothing shown here counts it down.
         */
        public int mMoveTime;	// 移動所要時間
        public float mEyeX;
        public float mEyeY;
        public float mEyeZ;
        public float mAddX;	// 加速
        public float mAddY;
        public float mAddZ;
        public float mAddMoveX;	 // 目的地向けベクター
        public float mAddMoveY;
        public float mAddMoveZ;
        public float mMoveX;	// 目的地
        public float mMoveY;
        public float mMoveZ;
        public float mCenterX;
        public float mCenterY;
        public float mCenterZ;
        public float mEyeAngleX;
        public float mEyeAngleY;
        public float mAddAngleX;
        public float mAddAngleY;
        public float mMoveAngleX;
        public float mMoveAngleY;
        public int mCalcAngleX;
        public int mCalcAngleY;

        public Eyes() {
            mMoveTime = 0;
            mEyeX = 0f;
            mEyeY = 0f;
            mEyeZ = 0f;
            mAddX = 0f;
            mAddY = 0f;
            mAddZ = 0f;
            mAddMoveX = 0f;
            mAddMoveY = 0f;
            mAddMoveZ = 0f;
            mMoveX = 0f;
            mMoveY = 0f;
            mMoveZ = 0f;
            mCenterX = 0f;
            mCenterY = 0f;
            mCenterZ = 0f;
            mEyeAngleX = 0f;
            mEyeAngleY = 0f;
            mAddAngleX = 0f;
            mAddAngleY = 0f;
            mMoveAngleX = 0f;
            mMoveAngleY = 0f;
            mCalcAngleX = 0;
            mCalcAngleY = 0;
        }
        /**
         * The cast truncates toward zero, so -1.7 becomes -1.
         */
        public void setCalcAngle(float px, float py) {
            mCalcAngleX = (int) px;
            mCalcAngleY = (int) py;
        }

        /**
         * Sets the position, the per-step adds, the center and the angles. It zeroes every move
         * target and angle delta, so any pending moveEyes target is dropped.
         */
        public void setEyes(float eye_x, float eye_y, float eye_z,
                            float add_x, float add_y, float add_z,
                            float center_x, float center_y, float center_z,
                            float eye_angle_x, float eye_angle_y
        ) {
            mEyeX = eye_x;
            mEyeY = eye_y;
            mEyeZ = eye_z;
            mAddX = add_x;
            mAddY = add_y;
            mAddZ = add_z;
            mAddMoveX = 0f;
            mAddMoveY = 0f;
            mAddMoveZ = 0f;
            mMoveX = 0f;
            mMoveY = 0f;
            mMoveZ = 0f;
            mCenterX = center_x;
            mCenterY = center_y;
            mCenterZ = center_z;
            mEyeAngleX = eye_angle_x;
            mEyeAngleY = eye_angle_y;
            mAddAngleX = 0f;
            mAddAngleY = 0f;
            mMoveAngleX = 0f;
            mMoveAngleY = 0f;
        }

        /**
         * Only records the target and the time; the mAddMove and mAddAngle step values are not
         * computed here.
         */
        public void moveEyes(float move_x, float move_y, float move_z,
                             float move_angle_x, float move_angle_y,
                             int move_time
        ) {
            mMoveX = move_x;
            mMoveY = move_y;
            mMoveZ = move_z;
            mMoveAngleX = move_angle_x;
            mMoveAngleY = move_angle_y;
            mMoveTime = move_time;
        }

    }
}
