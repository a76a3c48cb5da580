#!/usr/bin/env python3
"""Writes res/values/public.xml and ids.xml: every resource the res folder defines keeps the id R.java gives it."""
import glob, os, re
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '001_cn', 'src', 'main')
res = os.path.join(root, 'res')
rjava = open(os.path.join(root, 'java', 'cn', 'bririrel', 'xiqumi', 'R.java'), encoding='utf-8').read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for n, v in re.findall(r'public static final int (\w+) = (\d+);', m.group(2)):
        ids[(m.group(1), n)] = int(v)
defined, layout_ids = set(), set()
for f in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.basename(f).split('.')[0]
    if folder != 'values':
        defined.add((folder, name))
    if f.endswith('.xml'):
        text = open(f, encoding='utf-8').read()
        layout_ids.update(re.findall(r'@\+id/(\w+)', text))
        if folder == 'values' and not f.endswith(('public.xml', 'ids.xml')):
            defined.update(re.findall(r'<(string|color|dimen|style)\s+name="(\w+)"', text))
            defined.update((t, n) for n, t in re.findall(r'<item\s+name="(\w+)"\s+type="(\w+)"', text))
pinned_ids = sorted(n for n in layout_ids if ('id', n) in ids)
with open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in pinned_ids:
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
defined.update(('id', n) for n in pinned_ids)
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined):
        if (t, n) in ids:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)]))
    out.write('</resources>\n')
