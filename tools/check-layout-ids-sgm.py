#!/usr/bin/env python3
# Checks that every R.id / R2.id a class uses exists in a layout the class can see: the layouts it
# inflates, the layouts of the classes of the same module it names (adapters, custom views,
# popups), and the layouts of the custom views those layouts contain. ButterKnife *_ViewBinding
# files count as their class; their view types are compared with the layout tags.
# Ids declared in res/values (type id) only satisfy annotation-only @BindView ids.
# Usage: python3 tools/check-layout-ids-sgm.py [module ...]   (default: story growth morality)
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
JAVA = os.path.join(ROOT, 'src/main/java/net/allerex/zaomeng')
RES = os.path.join(ROOT, 'src/main/res')
ANDROID = '{http://schemas.android.com/apk/res/android}'
modules = sys.argv[1:] or ['story', 'growth', 'morality']

# layout name -> list of (id, tag)
layouts = {}
for f in os.listdir(os.path.join(RES, 'layout')):
    if not f.endswith('.xml'):
        continue
    entries = []
    for el in ET.parse(os.path.join(RES, 'layout', f)).iter():
        i = el.get(ANDROID + 'id')
        entries.append((i.split('/')[-1] if i else None, el.tag))
    layouts[f[:-4]] = entries

# all classes of the project by simple name -> source text (for custom view lookup)
sources = {}
for d, _, fs in os.walk(os.path.join(ROOT, 'src/main/java')):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            path = os.path.join(d, f)
            sources.setdefault(f.rsplit('.', 1)[0], []).append(path)


def read(path):
    with open(path, encoding='utf-8') as fh:
        return re.sub(r'\s*\.\s*', '.', fh.read())


def inflated(text):
    return set(re.findall(r'\bR2?\.layout\.(\w+)', text))


def tag_layouts(layout, seen):
    # layouts of custom views (full class names) inside a layout, recursively
    out = set()
    for _, tag in layouts.get(layout, []):
        if '.' not in tag:
            continue
        for path in sources.get(tag.split('.')[-1], []):
            for lay in inflated(read(path)):
                if lay not in seen:
                    seen.add(lay)
                    out.add(lay)
                    out |= tag_layouts(lay, seen)
    return out


# superclasses of the framework views used in layouts; project views are looked up in sources
BUILTIN = {'EditText': 'TextView', 'Button': 'TextView', 'CheckBox': 'CompoundButton',
           'RadioButton': 'CompoundButton', 'CompoundButton': 'Button', 'Chronometer': 'TextView',
           'TextView': 'View', 'ImageView': 'View', 'ProgressBar': 'View',
           'LinearLayout': 'ViewGroup', 'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup',
           'RadioGroup': 'LinearLayout', 'ListView': 'AbsListView', 'GridView': 'AbsListView',
           'ExpandableListView': 'ListView', 'AbsListView': 'ViewGroup', 'ViewPager': 'ViewGroup',
           'RecyclerView': 'ViewGroup', 'SwipeRefreshLayout': 'ViewGroup', 'TabLayout': 'ViewGroup',
           'HorizontalScrollView': 'FrameLayout', 'ScrollView': 'FrameLayout', 'ViewGroup': 'View'}


def parent(simple):
    if simple in BUILTIN:
        return BUILTIN[simple]
    for path in sources.get(simple, []):
        m = re.search(r'class\s+%s\b[^{]*?\bextends\s+([\w.]+)' % simple, read(path))
        if m:
            return m.group(1).split('.')[-1]
        m = re.search(r'class\s+%s\b[^{]*?:\s*([\w.]+)\(' % simple, read(path))
        if m:
            return m.group(1).split('.')[-1]
    return None


def assignable(tag, typ):
    seen = set()
    while tag and tag not in seen:
        if tag == typ:
            return True
        seen.add(tag)
        tag = parent(tag)
    return typ == 'View'


# known conflicts of the code itself: (file, id) -> reason
KNOWN = {('story/ui/StoryPlayView.java', 'story_audio_play_view'):
         'dead @Deprecated view; the live player.StoryPlayView casts the same id to StoryPlayAudioCheckView'}

failures = 0
for mod in modules:
    files = []
    for d, _, fs in os.walk(os.path.join(JAVA, mod)):
        for f in fs:
            if f.endswith('.java') or f.endswith('.kt'):
                files.append((f.rsplit('.', 1)[0], os.path.join(d, f)))
    for name, path in sorted(files):
        if name.endswith('_ViewBinding'):
            continue
        text = read(path)
        binding = re.sub(r'\.(java|kt)$', '_ViewBinding.java', path)
        btext = read(binding) if os.path.exists(binding) else ''
        used = set(re.findall(r'\bR2?\.id\.(\w+)', text))
        if not used and not btext:
            continue
        # ids only named by annotations may be satisfied by values ids when a binding exists
        annotated = set()
        for m in re.finditer(r'@(?:BindView|OnClick)\(\{?([^)]*)\)', text):
            annotated |= set(re.findall(r'R2?\.id\.(\w+)', m.group(1)))
        bound = set(re.findall(r'\bR\.id\.(\w+)', btext))
        visible = set()
        own = inflated(text)
        for lay in own:
            visible.add(lay)
            visible |= tag_layouts(lay, set(visible))
        # classes of the same module named here (adapters, views, popups) and their layouts
        for other, opath in files:
            if opath != path and re.search(r'\b%s\b' % re.escape(other), text):
                for lay in inflated(read(opath)):
                    visible.add(lay)
                    visible |= tag_layouts(lay, set(visible))
        ids = {}
        for lay in visible:
            for i, tag in layouts.get(lay, []):
                if i:
                    ids.setdefault(i, []).append((lay, tag))
        check = (used - annotated) | bound if btext else used
        for i in sorted(check):
            if i not in ids:
                failures += 1
                print('%s: R.id.%s not in %s' % (os.path.relpath(path, JAVA), i, sorted(visible)))
        for i in sorted(annotated - bound - check) if btext else []:
            print('%s: R.id.%s only in annotations (binding uses other ids)' % (name, i))
        # view types of the binding and of explicit casts against the layout tags
        wanted = re.findall(r'findRequiredViewAsType\(source, R\.id\.(\w+), "[^"]*", (\w+)\.class\)', btext)
        wanted += [(i, t) for t, i in re.findall(r'\((\w+)\)\s*[\w.()]*?(?:findViewById|getItemView)\(R2?\.id\.(\w+)\)', text)]
        # assignments without a cast take the declared type of the field or variable
        for var, i in re.findall(r'([\w.]+)\s*=\s*[\w.()]*?findViewById\(R2?\.id\.(\w+)\)', text):
            var = var.split('.')[-1]
            m = re.search(r'\b([A-Z]\w*)(?:<[^>]*>)?\s+(?:\w+\s*,\s*)*%s\s*[;,=]' % re.escape(var), text)
            if m and m.group(1) not in ('View', 'final'):
                wanted.append((i, m.group(1)))
        for i, typ in wanted:
            tags = [t.split('.')[-1] for _, t in ids.get(i, [])]
            if tags and not any(assignable(t, typ) for t in tags):
                known = KNOWN.get((os.path.relpath(path, JAVA), i))
                if known:
                    print('%s: R.id.%s is %s, the code wants %s (known: %s)' % (name, i, tags, typ, known))
                    continue
                failures += 1
                print('%s: R.id.%s is %s in the layout, the code wants %s' % (name, i, tags, typ))
        print('%s: %d ids checked against %s' % (os.path.relpath(path, JAVA), len(check),
                                                 ', '.join(sorted(own)) or '-'))
print('FAILURES: %d' % failures)
sys.exit(1 if failures else 0)
