/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package cn.sharesdk.framework;

/** A share platform, known by its name. */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
