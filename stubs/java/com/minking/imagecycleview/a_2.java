// Stand-in for ImageCycleView's ADInfo under its obfuscated name: a(url), b(content).
package com.minking.imagecycleview;

public class a_2 {
    String url;
    String content;

    public void a(String url) {
        this.url = url;
    }

    public void b(String content) {
        this.content = content;
    }
}
