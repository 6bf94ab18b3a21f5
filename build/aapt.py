#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt, the ids pinned to the committed R.java.

Usage: aapt.py TARGET_DIR (where the pom unpacked the pull-to-refresh apklib to TARGET_DIR/aar/pulltorefresh)
Writes TARGET_DIR/res-public/values/public.xml (every resource that res/ and the pull-to-refresh
library define, with the id R.java gives it), TARGET_DIR/quarovik.ap_ (the resource package that
Robolectric loads) and TARGET_DIR/generated-sources/aapt (the library's R; the app's own R is the
committed src/main/java/com/quarovik/R.java).
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

target = sys.argv[1]
ptr_dir = os.path.join(target, 'aar', 'pulltorefresh')
res_dirs = ['src/main/res', os.path.join(ptr_dir, 'res')]
framework = '/usr/share/android-framework-res/framework-res.apk'

# Ids as R.java gives them: (type, name) -> id
ids = {}
kind = None
for line in open('src/main/java/com/quarovik/R.java', encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'integer': 'integer', 'bool': 'bool', 'string-array': 'array', 'array': 'array',
              'integer-array': 'array', 'attr': 'attr', 'drawable': 'drawable'}

defined = set()
new_ids = set()  # @+id names in layouts and menus: declared in ids.xml so that they can be pinned
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind != 'values':
                defined.add((kind, name.split('.')[0]))
                if name.endswith('.xml'):
                    new_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
                continue
            if name == 'public.xml':
                continue
            for el in ET.parse(path).getroot().iter():
                n = el.get('name')
                if n is None:
                    continue
                if el.tag == 'item' and el.get('type'):
                    defined.add((el.get('type'), n))
                elif el.tag == 'attr' and not n.startswith('android:'):
                    defined.add(('attr', n))
                elif el.tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[el.tag], n))

public_dir = os.path.join(target, 'res-public', 'values')
os.makedirs(public_dir, exist_ok=True)
with open(os.path.join(public_dir, 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(new_ids - {n for k, n in defined if k == 'id'}):
        out.write('    <item type="id" name="%s"/>\n' % name)
        defined.add(('id', name))
    out.write('</resources>\n')
with open(os.path.join(public_dir, 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[key]))
    out.write('</resources>\n')

gen = os.path.join(target, 'generated-sources', 'aapt')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-S', os.path.join(target, 'res-public')]
for res in res_dirs:
    if os.path.isdir(res):
        cmd += ['-S', res]
cmd += ['-I', framework, '--extra-packages', 'com.handmark.pulltorefresh.library',
        '-F', os.path.join(target, 'quarovik.ap_'), '-J', gen]
subprocess.check_call(cmd)
# Debian's aapt writes each R.java flat into -J, the library's last: keep that one, in its package.
ptr_r = os.path.join(gen, 'com', 'handmark', 'pulltorefresh', 'library')
os.makedirs(ptr_r)
os.rename(os.path.join(gen, 'R.java'), os.path.join(ptr_r, 'R.java'))
