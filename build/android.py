#!/usr/bin/env python3
"""Android build step for Maven: puts the AARs' classes on the class path and makes R and the
resource apk with Debian's aapt. Run by exec-maven-plugin after copy-dependencies (pom.xml)."""
import os, re, shutil, subprocess, zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = 'src/main/AndroidManifest.xml'


def unpack(aar, out):
    """Unzips one AAR into target/aar/x and extracts its jars' classes into out."""
    home = os.path.join(TARGET, 'aar', 'x', os.path.basename(aar)[:-4])
    if not os.path.isdir(home):
        with zipfile.ZipFile(aar) as z:
            z.extractall(home)
    jars = [os.path.join(home, 'classes.jar')]
    libs = os.path.join(home, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(out, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return home


def drop_repeated_attrs(res, seen):
    """aapt v1 rejects an <attr> defined twice with a format: keep the first definition only."""
    for folder in sorted(os.listdir(res)):
        if not folder.startswith('values'):
            continue
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            text = open(path, encoding='utf-8').read()

            def keep(m):
                attr = re.search(r'name="([^"]+)"', m.group(1)).group(1)
                if attr.startswith('android:') or not re.search(r'format=|<enum|<flag', m.group(0)):
                    return m.group(0)
                if attr in seen:  # inside a <declare-styleable> it stays as a reference
                    inside = text.rfind('<declare-styleable', 0, m.start()) > text.rfind('</declare-styleable>', 0, m.start())
                    return '<attr name="%s"/>' % attr if inside else ''
                seen.add(attr)
                return m.group(0)
            new = re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', keep, text, flags=re.S)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def main():
    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
        env = dict(os.environ, DEBIAN_FRONTEND='noninteractive')
        subprocess.run(['apt-get', 'update', '-qq'], check=True, env=env)
        subprocess.run(['apt-get', 'install', '-y', '-qq', 'aapt', 'android-framework-res'], check=True, env=env)
    classes, test_classes = os.path.join(TARGET, 'classes'), os.path.join(TARGET, 'test-classes')
    main_aars = sorted(os.listdir(os.path.join(TARGET, 'aar', 'main')))
    res_dirs, packages, seen = ['src/main/res'], [], set()
    for aar in main_aars:
        home = unpack(os.path.join(TARGET, 'aar', 'main', aar), classes)
        res = os.path.join(home, 'res')
        if os.path.isdir(res):
            drop_repeated_attrs(res, seen)
            res_dirs.append(res)
        r_txt = os.path.join(home, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(re.search(r'package="([^"]+)"', open(os.path.join(home, 'AndroidManifest.xml')).read()).group(1))
    for aar in sorted(os.listdir(os.path.join(TARGET, 'aar', 'test'))):
        if aar not in main_aars:
            unpack(os.path.join(TARGET, 'aar', 'test', aar), test_classes)

    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.abspath(os.path.join(TARGET, 'resources.ap_'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', gen, '-F', apk, '--extra-packages', ':'.join(sorted(set(packages)))]
    for res in res_dirs:
        cmd += ['-S', res]
    subprocess.run(cmd, check=True)
    # The project keeps its own Manifest.java; only the R classes are compiled.
    for root, _, files in os.walk(gen):
        for f in files:
            if f != 'R.java':
                os.remove(os.path.join(root, f))

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=pl.velbedor.niuconxi\n'
                % (os.path.abspath(MANIFEST), apk))


if __name__ == '__main__':
    main()
