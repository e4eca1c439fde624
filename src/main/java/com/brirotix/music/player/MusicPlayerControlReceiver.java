/*
 * Maps player commands onto the shared controller, with each helper calling one BaseStore method.
 * Skip, pause and resume first send a tracking event built from the current duration and shuffle
 * state. handleMediaKey translates hardware media key presses, and pauseForNoisyOutput pauses when
 * audio output becomes noisy. onReceive is empty here, so a subclass must set player and
 * controller before any helper runs.
 */
package com.brirotix.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import unnamed.BaseStore;
import unnamed.MenuActions;
import unnamed.MusicPlayerStore;

/**
 * 播放控制广播接收器
 * 接收播放相关的广播消息，包括通知栏按钮、硬件按钮和系统事件
 * 
 * 支持的控制：
 * 1. 播放/暂停
 * 2. 上一首/下一首
 * 3. 关闭播放器
 * 4. 重复模式
 * 5. 响应硬件耳机按钮（播放/暂停、下一首、上一首）
 * 6. 响应音频输出变化（拔出耳机时暂停）
 */
public abstract class MusicPlayerControlReceiver extends BroadcastReceiver {


    /**
     * 播放存储
     * 用于获取播放状态和播放列表
     */
    public MusicPlayerStore player;

    /**
     * 播放器控制器
     * 用于执行播放控制命令
     */
    public BaseStore controller;

    /**
     * 当耳机被拔出或蓝牙连接断开时，系统会发送 ACTION_AUDIO_BECOMING_NOISY
     * 处理该事件：暂停音乐播放
     */
    public void pauseForNoisyOutput() {
        // Pauses without sending a tracking event, unlike pausePlayback.
        controller.pausePlayback();
    }

    /**
     * 处理 ACTION_MEDIA_BUTTON 键
     * 这可能是耳机按钮、蓝牙控制或锁屏按钮
     * 
     * @param keyEvent 按键事件
     */
    public void handleMediaKey(KeyEvent keyEvent) {
        // Only the key-down half of a press acts, so a press and release toggle once; a null event
        // or an unlisted key code is ignored.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            final int keyCode = keyEvent.getKeyCode();
            // 开始/暂停按钮按下或开始/暂停键发送时的逻辑检查
            if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode
                    || KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                // Play/pause and the headset hook button both toggle playback.
                controller.togglePlayPause();
            } else if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {
                controller.resumePlayback();
            } else if (KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {
                controller.pausePlayback();
            } else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                controller.nextTrack();
            } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                controller.previousTrack();
            } else if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
                // Stop releases the player rather than pausing it.
                controller.releasePlayer();
            }
        }
    }

    /**
     * 下一首
     * 记录统计信息并发送下一首命令
     */
    public void skipNext() {
        MenuActions.nextTrackAction().after(player.getDuration())
                .toggle(player.getCurrentPlaylist().isShuffled()).send();
        controller.nextTrack();
    }

    /**
     * 暂停播放
     * 记录统计信息并发送暂停命令
     */
    public void pausePlayback() {
        MenuActions.pauseAction().after(player.getDuration())
                .toggle(player.getCurrentPlaylist().isShuffled()).send();
        controller.pausePlayback();
    }

    /**
     * 上一首
     * 记录统计信息并发送上一首命令
     */
    public void skipPrevious() {
        MenuActions.previousTrackAction().after(player.getDuration())
                .toggle(player.getCurrentPlaylist().isShuffled()).send();
        controller.previousTrack();
    }

    /**
     * 切换重复播放列表模式
     */
    public void toggleRepeatPlaylist() {
        controller.repeatPlaylist();
    }

    /**
     * 继续播放
     * 记录统计信息并发送播放命令
     */
    public void resumePlayback() {
        MenuActions.playAction().after(player.getDuration())
                .toggle(player.getCurrentPlaylist().isShuffled()).send();
        controller.resumePlayback();
    }

    /**
     * 关闭播放器
     */
    public void closePlayer() {
        controller.releasePlayer();
    }

    @Override
    public void onReceive(Context context, Intent intent) {}
}
