#!/usr/bin/env python3
"""Checks that every view id a class uses exists in a layout (or menu) that the class inflates,
and that the view carrying it has a type that fits the cast or binding.

Usage: python3 tools/layout-id-check-ws.py [package dir ...]
       (default: the component_web, signin, schedule, score and performance packages)

A class's layouts are those named in its file, in its *_ViewBinding file, in its superclass
(same tree) and, for an inner class, in the file itself. Ids named only by @BindView/@OnClick
annotations (R2.id) may instead be declared in res/values (the committed binding names others).
Prints one line per problem and exits 1 if there is any.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
ANDROID = '{http://schemas.android.com/apk/res/android}'
DEFAULT = ['component_web', 'signin', 'schedule', 'score', 'performance']

# Casts that a view of another tag satisfies (tag is the simple class name in the XML).
FITS = {
    'View': None,  # anything
    'ViewGroup': {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'RadioGroup', 'ScrollView'},
    'TextView': {'TextView', 'Button', 'EditText', 'RadioButton', 'CheckBox'},
    'ImageView': {'ImageView', 'BasicImageView'},
    'LinearLayout': {'LinearLayout', 'RadioGroup', 'BasicToolBar', 'BasicTipsView',
                     'BasicDropDownMenu', 'TabLayoutView', 'SigninStateView',
                     'SigninStateProgressBar'},
    'RecyclerView': {'RecyclerView', 'BasicRecyclerView'},
    'GridView': {'GridView', 'BasicConstantsGridView'},
    'FrameLayout': {'FrameLayout', 'MapView', 'BasicHVScrollView'},
}


def layout_ids(kind, name):
    """Returns {id: tag} of res/<kind>/<name>.xml, or None if the file is missing."""
    path = os.path.join(RES, kind, name + '.xml')
    if not os.path.exists(path):
        return None
    ids = {}
    for el in ET.parse(path).iter():
        v = el.get(ANDROID + 'id')
        if v and v.startswith('@+id/'):
            ids[v[5:]] = el.tag.split('.')[-1]
    return ids


def values_ids():
    ids = set()
    vdir = os.path.join(RES, 'values')
    for f in os.listdir(vdir):
        for el in ET.parse(os.path.join(vdir, f)).iter('item'):
            if el.get('type') == 'id':
                ids.add(el.get('name'))
    return ids


def sources(dirs):
    files = {}
    for d in dirs:
        for base, _, names in os.walk(os.path.join(SRC, 'net/allerex/zaomeng', d)):
            for n in names:
                if n.endswith(('.java', '.kt')):
                    files[os.path.join(base, n)] = open(os.path.join(base, n), encoding='utf-8').read()
    return files


def main():
    dirs = sys.argv[1:] or DEFAULT
    files = sources(dirs)
    by_class = {os.path.splitext(os.path.basename(p))[0]: p for p in files}
    declared = values_ids()
    problems = []
    checked = 0

    def layouts_of(path, seen=()):
        text = files[path]
        names = set(re.findall(r'\bR2?\.layout\.(\w+)', text))
        menus = set(re.findall(r'\bR\.menu\.(\w+)', text))
        cls = os.path.splitext(os.path.basename(path))[0]
        binding = by_class.get(cls + '_ViewBinding')
        if binding and binding != path:
            names |= set(re.findall(r'\bR\.layout\.(\w+)', files[binding]))
        m = re.search(r'class\s+' + re.escape(cls) + r'\b[^{]*?\bextends\s+(\w+)', text)
        if m and m.group(1) in by_class and m.group(1) not in seen:
            n2, m2 = layouts_of(by_class[m.group(1)], seen + (cls,))
            names |= n2
            menus |= m2
        return names, menus

    for path, text in sorted(files.items()):
        cls = os.path.splitext(os.path.basename(path))[0]
        owner = by_class.get(cls[:-len('_ViewBinding')]) if cls.endswith('_ViewBinding') else path
        if owner is None:
            continue
        used_r = set(re.findall(r'\bR\.id\.(\w+)', text))
        used_r2 = set(re.findall(r'\bR2\.id\.(\w+)', text))
        if not used_r and not used_r2:
            continue
        names, menus = layouts_of(owner)
        ids = {}
        for n in names:
            got = layout_ids('layout', n)
            if got is None:
                problems.append('%s: layout %s missing' % (rel(path), n))
            else:
                for k, v in got.items():
                    ids.setdefault(k, set()).add(v)
        for n in menus:
            got = layout_ids('menu', n)
            if got is None:
                problems.append('%s: menu %s missing' % (rel(path), n))
            else:
                for k, v in got.items():
                    ids.setdefault(k, set()).add(v)
        for i in sorted(used_r):
            checked += 1
            if i not in ids:
                problems.append('%s: R.id.%s not in %s' % (rel(path), i, sorted(names | menus)))
        for i in sorted(used_r2):
            checked += 1
            if i not in ids and i not in declared:
                problems.append('%s: R2.id.%s neither in %s nor declared' % (rel(path), i, sorted(names)))
        # Types: binding lookups and casts of findViewById / getItemView results.
        wanted = []
        wanted += re.findall(r'findRequiredViewAsType\(source, R\.id\.(\w+), "[^"]*", (\w+)\.class\)', text)
        wanted += re.findall(r'castView\(view, R\.id\.(\w+), "[^"]*", (\w+)\.class\)', text)
        wanted += [(i, t) for t, i in re.findall(
            r'\((\w+)\)\s*\(?\s*\w*\.?(?:findViewById|getItemView)\(R\.id\.(\w+)\)', text)]
        fields = dict((n, t) for t, n in re.findall(r'\b([A-Z]\w+)(?:<[^>]*>)?\s+(\w+)\s*[;,=]', text))
        for name, i in re.findall(r'\b(\w+)\s*=\s*\w*\.?findViewById\(R\.id\.(\w+)\)', text):
            if name in fields:
                wanted.append((i, fields[name]))
        for i, t in wanted:
            # The same id may sit in several of the class's layouts (an activity and its rows);
            # one fitting view is enough.
            tags = ids.get(i, set())
            ok = FITS.get(t, {t})
            if tags and ok is not None and not any(tag in ok or tag == t for tag in tags):
                problems.append('%s: %s is a %s in the layout, the code wants %s'
                                % (rel(path), i, '/'.join(sorted(tags)), t))
    for p in sorted(set(problems)):
        print(p)
    print('%d id uses checked, %d problems' % (checked, len(set(problems))))
    return 1 if problems else 0


def rel(path):
    return os.path.relpath(path, SRC)


if __name__ == '__main__':
    sys.exit(main())
