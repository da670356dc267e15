/*
 * Decodes a GIF raw resource into a list of frame bitmaps in frame order using GifImageDecoder. A
 * missing resource or read failure is printed and yields an empty list.
 */
package com.dalmevio.chow.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParseGif {
    GifImageDecoder gifDecoder;
    public List<Bitmap> parseGifToBitmap(Context mContext,int resId){
        List<Bitmap>  listBitmap=new ArrayList<>();
        // A fresh decoder per call; the field is overwritten by the next call.
        gifDecoder = new GifImageDecoder();
        try {
            gifDecoder.read(mContext.getResources().openRawResource(resId));
            int size=gifDecoder.getFrameCount();
            for (int i=0;i<size;i++){
                listBitmap.add(gifDecoder.getFrame(i));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return  listBitmap;
    }
}
