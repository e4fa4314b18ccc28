/*
 * Decides whether a file holds GIF data by reading its bytes rather than its name. The first four
 * bytes must match the GIF8 signature, and the file's last byte must also match. Any failure to
 * open or read the file yields false.
 */
package com.sina.anime.widget.media.selector.gif;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifChecker {

    public static boolean isGif(String path) {
        return  isGif(new File(path));
    }

    public static boolean isGif(File file){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int[] flag = new int[5];
            flag[0] = fis.read();
            flag[1] = fis.read();
            flag[2] = fis.read();
            flag[3] = fis.read();
            // 开头四个字节为 GIF8; 最后一个字节有的图片为9a,有的为7a,故此处不判断; 最后一个字节判断过程为移动指针到最后一个字节再读取
            fis.skip(fis.available() - 1);
            flag[4] = fis.read();
            fis.close();
            // GIF8;
            return (flag[0] == 0x47) && (flag[1] == 0x49) && (flag[2] == 0x46) && (flag[3] == 0x38) && (flag[4] == 0x3B);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached on any exception; the finally block closes the stream in every path.
        return false;
    }
}
