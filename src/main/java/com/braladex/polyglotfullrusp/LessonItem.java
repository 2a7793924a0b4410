package com.braladex.polyglotfullrusp;

class LessonItem {
    String title;
    String desc;

    LessonItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
}
