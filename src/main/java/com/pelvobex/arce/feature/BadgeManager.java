/*
 * Keeps a badge count and pushes it to the launcher icon through ShortcutBadger; callers set the
 * count, which returns this for chaining, then call applyBadge.
 */
package com.pelvobex.arce.feature;

import com.pelvobex.arce.ArceApplication;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Badge管理类
 */
public class BadgeManager {
    private ArceApplication app;
    private int badgeCount;

    public BadgeManager(ArceApplication application) {
        this.app = application;
    }

    public BadgeManager setBadgeCount(int count) {
        this.badgeCount = count;
        return this;
    }

    public void applyBadge() {
        // Zero or a negative count clears the badge instead of showing a number.
        if (badgeCount > 0) {
            ShortcutBadger.applyCount(this.app.getApplicationContext(), badgeCount);
        } else {
            ShortcutBadger.removeCount(this.app.getApplicationContext());
        }
    }

    public int getBadgeCount() {
        return this.badgeCount;
    }
}
