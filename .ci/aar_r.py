#!/usr/bin/env python3
# Makes the R class of each .aar library that ships an R.txt (run by .ci/generate after aapt made the app's R).
#   aar_r.py APP_R_JAVA OUT_DIR AAR...
# The libraries' resources aren't compiled into the app (aapt can't read them), so their R classes are built from R.txt:
# a name the app's own R also holds (same type and name) gets the app's id, so the library reads the app's value for it;
# any other name gets an id of its own, 0x7fTTEEEE, with a type byte TT from 0x40 up (aapt numbers the app's types from
# 0x01) and entries EEEE numbered per type in name order over all the libraries, so the same name has the same id in
# every library, as in a merged build. A styleable array lists the ids of its attrs in R.txt's order, so the index
# constants of R.txt stay valid; framework attrs (0x01......) keep their ids.
import os, re, sys, zipfile

TYPES = ['anim', 'animator', 'array', 'attr', 'bool', 'color', 'dimen', 'drawable', 'font', 'fraction', 'id', 'integer',
         'interpolator', 'layout', 'menu', 'mipmap', 'plurals', 'raw', 'string', 'style', 'transition', 'xml']
FIRST_TYPE = 0x40


def app_ids(path):
    ids, cur = {}, None
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
        m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-fA-F]+);', line)
        if m and cur and cur != 'styleable':
            ids[(cur, m.group(1))] = int(m.group(2), 16)
    return ids


def read_aar(path):
    """(package, [(type, name)], [(styleable, [(attr, framework id or None)])]) of an AAR, or None without R.txt."""
    z = zipfile.ZipFile(path)
    if 'R.txt' not in z.namelist():
        return None
    pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
    plain, styleables, cur = [], [], None
    for line in z.read('R.txt').decode().splitlines():
        p = line.split(' ', 3)
        if len(p) < 4:
            continue
        kind, typ, name, val = p
        if kind == 'int[]':
            values = [int(v.strip(), 16) for v in val.strip('{} ').split(',') if v.strip()]
            cur = (name, values, [None] * len(values))
            styleables.append(cur)
        elif typ == 'styleable':
            if not (cur and name.startswith(cur[0] + '_')):
                sys.exit('%s: %s outside its styleable' % (path, name))
            cur[2][int(val)] = name[len(cur[0]) + 1:]
        else:
            plain.append((typ, name))
    out = []
    for name, values, attrs in styleables:
        if None in attrs:
            sys.exit('%s: styleable %s has no name for an index' % (path, name))
        out.append((name, [(a, v if v >> 24 == 0x01 else None) for a, v in zip(attrs, values)]))
    return pkg, plain, out


def main():
    app_r, out_dir, aars = sys.argv[1], sys.argv[2], sys.argv[3:]
    app = app_ids(app_r)
    if any(v >> 16 & 0xff >= FIRST_TYPE for v in app.values()):
        sys.exit('the app\'s R uses type bytes from 0x%02x on' % FIRST_TYPE)
    libs = {}  # package -> (set of (type, name), {styleable: attrs}); two AARs of one package are merged
    for aar in sorted(a for a in aars if os.path.isfile(a)):
        r = read_aar(aar)
        if r is None or not (r[1] or r[2]):
            continue
        plain, styleables = libs.setdefault(r[0], (set(), {}))
        plain.update(r[1])
        for name, attrs in r[2]:
            styleables[name] = attrs
    names = {}  # type -> names the app doesn't hold, over all libraries
    for plain, styleables in libs.values():
        wanted = set(plain)
        for attrs in styleables.values():
            wanted.update(('attr', a) for a, fw in attrs if fw is None)
        for typ, name in wanted:
            if (typ, name) not in app:
                names.setdefault(typ, set()).add(name)
    types = TYPES + sorted(set(names) - set(TYPES))
    ids = dict(app)
    for typ, ns in names.items():
        if len(ns) > 0x10000 or FIRST_TYPE + types.index(typ) > 0xff:
            sys.exit('too many %s resources' % typ)
        for i, name in enumerate(sorted(ns)):
            ids[(typ, name)] = 0x7f000000 | (FIRST_TYPE + types.index(typ)) << 16 | i
    for pkg, (plain, styleables) in sorted(libs.items()):
        d = os.path.join(out_dir, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        by_type = {}
        for typ, name in plain:
            by_type.setdefault(typ, []).append(name)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('/* Made by .ci/aar_r.py from the R.txt of the library. */\npackage %s;\n\npublic final class R {\n' % pkg)
            for typ in sorted(by_type):
                f.write('    public static final class %s {\n' % typ)
                for name in sorted(by_type[typ]):
                    f.write('        public static int %s = 0x%08x;\n' % (name, ids[(typ, name)]))
                f.write('    }\n')
            if styleables:
                f.write('    public static final class styleable {\n')
                for name in sorted(styleables):
                    attrs = styleables[name]
                    f.write('        public static int[] %s = { %s };\n' % (name, ', '.join(
                        '0x%08x' % (fw if fw is not None else ids[('attr', a)]) for a, fw in attrs)))
                    for i, (a, fw) in enumerate(attrs):
                        f.write('        public static int %s_%s = %d;\n' % (name, a, i))
                f.write('    }\n')
            f.write('}\n')


if __name__ == '__main__':
    main()
