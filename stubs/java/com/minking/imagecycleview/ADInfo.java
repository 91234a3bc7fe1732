// Stand-in for ImageCycleView's ADInfo: one banner (its image url and its content text).
package com.minking.imagecycleview;

public class ADInfo {
    String url;
    String content;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
