#!/usr/bin/env python3
"""Android build step, run by Maven at initialize (pom.xml, exec-maven-plugin).

1. Resolves the tree of the 'aars' profile (POMs only), keeps the highest version of each
   group:artifact, and copies the AARs (and the plain jars that only AARs need) through a
   generated POM, since the AARs' own POMs name AAR dependencies without their type.
2. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-scoped ones into
   target/test-classes) and keeps its res/ folder and package.
3. Runs Debian's aapt on the app's resources and the libraries' ones: R classes into
   target/generated-sources/r, the resource package into target/android/resources.ap_, and the
   test_config.properties that Robolectric reads.
Usage: android.py LOCAL_REPOSITORY
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'aars')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
NODE = re.compile(r'^((?:[| ]  )*)(?:[+\\]- )?([^:\s]+):([^:\s]+):([^:\s]+):(?:[^:\s]+:)?([^:\s]+):(\w+)')


def mvn(repo, *args):
    subprocess.run(['mvn', '-B', '-q', '-Dmaven.repo.local=' + repo, *args], check=True, cwd=ROOT)


def version_key(v):
    return [int(p) if p.isdigit() else p for p in re.split(r'[.\-]', v)]


def packaging(repo, g, a, v):
    pom = os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.pom')
    if not os.path.exists(pom):
        return None
    with open(pom, encoding='utf-8', errors='replace') as f:
        m = re.search(r'<packaging>\s*(\w+)\s*</packaging>', f.read())
    return m.group(1) if m else 'jar'


def resolve(repo):
    """Returns {group:artifact: (version, type, test)} for every AAR and the jars only AARs need."""
    tree = os.path.join(WORK, 'tree.txt')
    mvn(repo, '-P', 'aars', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree',
        '-DoutputFile=' + tree, '-DoutputType=text')
    with open(tree, encoding='utf-8') as f:
        nodes = [m for m in map(NODE.match, f.read().splitlines()[1:]) if m]
    aars = {f'{m.group(2)}:{m.group(3)}' for m in nodes
            if m.group(4) == 'aar' or packaging(repo, m.group(2), m.group(3), m.group(5)) == 'aar'}
    picked, stack = {}, []
    for m in nodes:
        depth = len(m.group(1)) // 3
        g, a, v, scope = m.group(2, 3, 5, 6)
        key = f'{g}:{a}'
        del stack[depth:]
        stack.append(key in aars)
        if key not in aars and not any(stack[:-1]):
            continue
        if key not in picked or version_key(v) > version_key(picked[key][0]):
            picked[key] = (v, 'aar' if key in aars else 'jar', scope == 'test')
    return picked


def fetch(repo, picked):
    deps = ''.join(
        f'<dependency><groupId>{k.split(":")[0]}</groupId><artifactId>{k.split(":")[1]}</artifactId>'
        f'<version>{v}</version><type>{t}</type><exclusions><exclusion><groupId>*</groupId>'
        f'<artifactId>*</artifactId></exclusion></exclusions></dependency>\n'
        for k, (v, t, _) in sorted(picked.items()))
    with open(os.path.join(WORK, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId>'
                '<artifactId>aars</artifactId><version>1</version><packaging>pom</packaging>'
                f'<dependencies>{deps}</dependencies></project>\n')
    mvn(repo, '-f', os.path.join(WORK, 'pom.xml'),
        'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies',
        '-Dmdep.prependGroupId=true', '-DoutputDirectory=' + os.path.join(WORK, 'libs'))


def unjar(data, into):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/') and not name.startswith('META-INF/services/'):
                continue
            jar.extract(name, into)


def unpack(picked):
    """Unpacks the classes and returns [(res folder, package)] of the AARs that are not test-only."""
    res = []
    for key, (v, t, test) in sorted(picked.items()):
        g, a = key.split(':')
        path = os.path.join(WORK, 'libs', f'{g}.{a}-{v}.{t}')
        into = os.path.join(TARGET, 'test-classes' if test else 'classes')
        if t == 'jar':
            unjar(path, into)
            continue
        folder = os.path.join(WORK, 'unpacked', f'{g}.{a}')
        with zipfile.ZipFile(path) as aar:
            aar.extractall(folder)
        libs = os.path.join(folder, 'libs')
        for jar in ['classes.jar'] + (['libs/' + n for n in sorted(os.listdir(libs))] if os.path.isdir(libs) else []):
            if os.path.exists(os.path.join(folder, jar)):
                unjar(os.path.join(folder, jar), into)
        with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if not test and os.path.isdir(os.path.join(folder, 'res')):
            res.append((os.path.join(folder, 'res'), package))
    return res


def main():
    repo = sys.argv[1]
    listing = os.path.join(WORK, 'res.txt')
    if not os.path.exists(listing):
        shutil.rmtree(WORK, ignore_errors=True)
        os.makedirs(WORK)
        picked = resolve(repo)
        fetch(repo, picked)
        res = unpack(picked)
        with open(listing, 'w') as f:
            f.writelines(f'{folder} {package}\n' for folder, package in res)
    with open(listing) as f:
        res = [line.split() for line in f if line.strip()]

    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'android', 'resources.ap_')
    os.makedirs(r_dir, exist_ok=True)
    os.makedirs(os.path.dirname(apk), exist_ok=True)
    main_dir = os.path.join(ROOT, 'src', 'main')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', os.path.join(main_dir, 'AndroidManifest.xml'), '-S', os.path.join(main_dir, 'res')]
    for folder, _ in res:
        command += ['-S', folder]
    packages = sorted({p for _, p in res})
    command += ['-A', os.path.join(main_dir, 'assets'), '-I', FRAMEWORK, '-J', r_dir,
                '--extra-packages', ':'.join(packages), '-F', apk]
    subprocess.run(command, check=True)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(main_dir, "AndroidManifest.xml")}\n'
                f'android_resource_apk={apk}\n'
                'android_custom_package=com.dortevan\n')


if __name__ == '__main__':
    main()
