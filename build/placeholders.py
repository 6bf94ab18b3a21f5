#!/usr/bin/env python3
"""Draws the placeholder art of the app's word-less buttons: one solid rounded square each, with a
short word on it, in colours that tell a control's states apart (play green / pause orange, like
grey / liked red, follow blue / followed grey).

Usage (from the project's top folder): build/placeholders.py
Needs ImageMagick's convert and the WenQuanYi Zen Hei font (Debian: imagemagick fonts-wqy-zenhei).
Writes src/main/res/drawable-xhdpi/NAME.png, 48x48 pixels (24dp), those of 48dp buttons 96x96. The
PNGs are committed: the build needs neither this script nor the font.
"""
import os
import subprocess

FONT = '/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc'
OUT = 'src/main/res/drawable-xhdpi'

PLAY, PAUSE = '#2E7D32', '#E65100'
LIKE, LIKED = '#616161', '#C62828'
ORANGE = '#E65100'
FLOWER = '#AD1457'
FOLLOW, FOLLOWED = '#1565C0', '#616161'
PLAIN = '#455A64'

# name: (word, colour[, size])
ART = {
    'player_play': ('播放', PLAY, 96), 'player_pause': ('暂停', PAUSE, 96),
    'notification_play': ('播放', PLAY), 'notification_pause': ('暂停', PAUSE),
    'singer_play': ('播放', PLAY), 'singer_pause': ('暂停', PAUSE),
    'trend_play': ('播放', PLAY), 'trend_pause': ('暂停', PAUSE),
    'vip_singer_play': ('播放', PLAY), 'vip_singer_pause': ('暂停', PAUSE),
    'trend_like': ('赞', LIKE), 'trend_liked': ('已赞', LIKED),
    'singer_likebefore': ('赞', LIKE), 'singer_likeafter': ('已赞', LIKED),
    'vip_singer_like': ('赞', LIKE), 'vip_singer_liked': ('已赞', LIKED),
    'rank_more_like_grey': ('赞', LIKE), 'rank_more_liked_grey': ('已赞', LIKED),
    'rank_more_like_orange': ('赞', ORANGE), 'rank_more_liked_orange': ('已赞', LIKED),
    'rank_more_singer_grey': ('歌手', LIKE), 'rank_more_singer_orange': ('歌手', ORANGE),
    'rank_more_song_grey': ('歌曲', LIKE), 'rank_more_song_orange': ('歌曲', ORANGE),
    'trend_flower': ('献花', FLOWER), 'vip_singer_flower': ('献花', FLOWER),
    'vip_singer_follow': ('关注', FOLLOW), 'vip_singer_followed': ('已关注', FOLLOWED),
    # In place of the platform's icons
    'many_many_points': ('更多', PLAIN), 'singer_back': ('返回', PLAIN), 'search': ('搜索', PLAIN, 96),
    'play_icon': ('播放中', PLAIN, 96), 'notification_prev': ('上一首', PLAIN),
    'notification_next': ('下一首', PLAIN), 'notification_close': ('关闭', PLAIN),
    'write_trend_insert_pic': ('图片', PLAIN), 'vip_singer_share': ('分享', PLAIN),
    'trend_comment': ('评论', PLAIN), 'comment_comment': ('回复', PLAIN),
    'trend_delete': ('删除', LIKED), 'vip_singer_title_song': ('主打', PLAIN),
    'vip_singer_spread': ('推广', PLAIN),
}

os.makedirs(OUT, exist_ok=True)
for name, (word, colour, *size) in sorted(ART.items()):
    side = size[0] if size else 48
    points = side * {1: 0.6, 2: 0.4}.get(len(word), 0.29)
    subprocess.check_call([
        'convert', '-size', '%dx%d' % (side, side), 'xc:none', '-fill', colour,
        '-draw', 'roundrectangle 0,0 %d,%d %d,%d' % (side - 1, side - 1, side // 6, side // 6),
        '-font', FONT, '-pointsize', '%.1f' % points, '-fill', 'white', '-gravity', 'center',
        '-annotate', '+0+0', word, '-depth', '8', '-strip', os.path.join(OUT, name + '.png')])
