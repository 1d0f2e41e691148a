/*
 * Generates a four-character code from CHARS, stores it in randomCode and paints it into a 200 by
 * 80 pixel bitmap shown by one ImageView; the constructor draws the first code and each tap on the
 * image replaces both code and picture. getRandomCode returns the code of the picture on screen,
 * so a comparison must read it at check time.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * The picture code of the mobile login: an image of four random letters/digits; a tap on the image
 * draws a new code. The login screen compares the typed code with getRandomCode().
 */
public class RandomCodeView extends LinearLayout {
    public static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    public static final int CODE_LENGTH = 4;
    /**
     * Pixel sizes used both for the bitmap and for the ImageView's layout size, so the two match.
     */
    public static final int WIDTH = 200;
    public static final int HEIGHT = 80;

    public ImageView codeImage;
    public String randomCode = "";
    public CodeListener codeListener;
    public final Random random = new Random();

    /** Told when the code was drawn anew. */
    public interface CodeListener {
    }

    public RandomCodeView(Context context) {
        this(context, null);
    }

    public RandomCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeImage = new ImageView(context);
        addView(codeImage, new LinearLayout.LayoutParams(WIDTH, HEIGHT));
        codeImage.setImageBitmap(createCodeBitmap());
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeImage.setImageBitmap(createCodeBitmap());
            }
        });
    }

    public void setRandomCodeChanged(CodeListener listener) {
        this.codeListener = listener;
    }

    public String getRandomCode() {
        return randomCode;
    }

    /** Draws a new random code (kept as getRandomCode()) with a few noise lines. */
    public Bitmap createCodeBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // The code is stored before drawing, so it always matches the returned picture.
        randomCode = code.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        // The width splits into five steps for four characters: 200 / 5 = 40, so the characters
        // sit at x = 20, 60, 100 and 140, on a baseline at 56 of 80.
        float step = WIDTH / (float) (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Character channels stay below 150, keeping the text darker than the white ground;
            // noise lines may take any colour.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(randomCode.charAt(i)), step * i + step / 2, HEIGHT * 0.7f, paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }
}
