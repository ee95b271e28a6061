/*
 * Loads plugin code from APK or JAR files at runtime through DexClassLoader, keeping loaders in
 * the shared CDadosCarregados.loaders map keyed by file path. registerLoader creates and caches a
 * loader, extracting matching native libraries first. Most plugins are also spliced in as the
 * parent of the app's own class loader, and unloadPlugin splices them back out. createProxy,
 * newInstance2 and invokeStatic use the cached loader for a path when one exists and otherwise
 * build an uncached one for that single call. invokeStatic and invokeInstance resolve methods by
 * name with an optional second signature.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class DexPluginLoader {
	//==============================================================================
	public static Object createProxy(Context cur_activity, String path, Class class_type, Object real_plugin, final ResultHolder holder) throws ClassNotFoundException {
	//==============================================================================
		DexClassLoader loader = (DexClassLoader) CDadosCarregados.loaders.get(path);

		String class_name = "";
		String old_name = "";

		if (loader == null) {
			File dex_dir = null;

			// Below API 21 the cache dir holds optimized dex, from 21 to 25 the code cache does,
			// and from 26 the optimized directory is left null because DexClassLoader ignores it
			// there.
			if (Build.VERSION.SDK_INT < 26) {
				if (Build.VERSION.SDK_INT < 21) {
					dex_dir = cur_activity.getCacheDir();
				}
				else {
					dex_dir = cur_activity.getCodeCacheDir();
				}
			}

			// extractNativeLibs falls back to the cache or code cache itself when dex_dir is null,
			// so native libraries are extracted on every API level.
			String lib_path = extractNativeLibs(cur_activity, path, dex_dir);

			loader = new DexClassLoader(
					path,
					dex_dir == null ? null : dex_dir.getAbsolutePath(),
					lib_path,
					cur_activity.getClassLoader());
		}

		old_name = class_type.getName();
		class_name = CUtil.Left(old_name, old_name.length() - 1); //Drop the last character of the interface name
		// The loaded class is the one implemented by the proxy below, so it must be an interface;
		// Proxy.newProxyInstance rejects classes.
		Class cls = loader.loadClass(class_name);
		// The loaded plugin class is handed back to the caller through the holder, alongside the
		// proxy that is returned.
		holder.value = cls;

		//Create complete proxy class
		ClassLoader shared_loader = cls.getClassLoader();
		Class[] interfaces = new Class[1];
		interfaces[0] = cls;

		Object handler = new ProxyInvocationHandler(class_name, real_plugin);
		return Proxy.newProxyInstance(shared_loader, interfaces, (java.lang.reflect.InvocationHandler) handler);
	}

	//==============================================================================
	static Object newInstance2(Context cur_activity, String path, String class_name) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		DexClassLoader loader = (DexClassLoader) CDadosCarregados.loaders.get(path);

		if (loader == null) {
			File dex_dir = null;

			if (Build.VERSION.SDK_INT < 26) {
				if (Build.VERSION.SDK_INT < 21) {
					dex_dir = cur_activity.getCacheDir();
				}
				else {
					dex_dir = cur_activity.getCodeCacheDir();
				}
			}

			String lib_path = extractNativeLibs(cur_activity, path, dex_dir);

			loader = new DexClassLoader(
				path,
				dex_dir == null ? null : dex_dir.getAbsolutePath(),
				lib_path,
				cur_activity.getClassLoader());
		}

		Class cls = loader.loadClass(class_name);
		// Needs a public no-argument constructor on the loaded class; otherwise the reflection
		// exceptions in the signature are thrown.
		return cls.newInstance();
	}
	//============================================================================
	static String extractNativeLibs(Context activity, String jar_path, File dex_dir) {
	//============================================================================
		// Extracts the lib/<abi>/ entries of the plugin archive and returns their folders as a path list
		String lib_dir = null;
		// Set only when at least one library entry for the device ABI is written; without one,
		// null is returned and no flag is stored.
		boolean found = false;
		if (dex_dir == null) {
			if (Build.VERSION.SDK_INT < 21) {
				dex_dir = activity.getCacheDir();
			}
			else {
				dex_dir = activity.getCodeCacheDir();
			}
		}

		try {
			ZipInputStream stream = new ZipInputStream(new FileInputStream(jar_path));

			int d = jar_path.lastIndexOf('/');
			// For "/x/y/plugin.apk" this keeps "plugin.apk", so each plugin extracts into its own
			// folder named after the file.
			String jar_name_only = d >= 0 ? CUtil.SubstringFrom(jar_path, d + 1) : jar_path;

			String base_folder = CUtil.addPathSeparator(dex_dir.getAbsolutePath(), false);
			// e.g. a code cache of "/data/app_cc" and a file "plugin.apk" give lib_dir
			// "/data/app_cc/plugin.apk".
			lib_dir = base_folder + jar_name_only;

			File parent_dir = new File(lib_dir);

			ZipEntry entry;
			ArrayList<String> paths = new ArrayList<>();
			entry = stream.getNextEntry();
			byte[] buf = new byte[1024];

			while (entry != null) {

				String file_name = CUtil.addPathSeparator(lib_dir, false) + entry.getName();

				File subdir = new File(file_name);

				// Canonical paths resolve "..", so an entry such as "../other" resolves outside
				// lib_dir and is skipped without being written.
				if (!subdir.getCanonicalPath().startsWith(parent_dir.getCanonicalPath())) {
					//Security issue: don't let users inject files in arbitrary directories
					entry = stream.getNextEntry();
					continue;
				}

				// Only entries under lib/ whose path contains the device's primary ABI, e.g.
				// "lib/arm64-v8a/libx.so", are extracted.
				if (entry.getName().startsWith("lib/") &&
					entry.getName().contains(Build.CPU_ABI)) { //Insure correct CPU!
					int slash = entry.getName().lastIndexOf('/');
					// Keeps the entry's folder part, e.g. "lib/arm64-v8a", and creates it under
					// lib_dir so the file can be written there.
					String lib_path = CUtil.Left(entry.getName(), slash);
					File f = new File(CUtil.addPathSeparator(lib_dir, false) + lib_path);

					f.mkdirs();

					found = true;
					boolean already = false;
					// Several libraries share one ABI folder, so each folder is listed only once
					// in the returned search path.
					for (String path : paths) {
						if (path.equals(f.getAbsolutePath())) {
							already = true;
							break;
						}
					}
					if (!already) {
						paths.add(f.getAbsolutePath());
					}

					BufferedOutputStream outf = new BufferedOutputStream(new FileOutputStream(file_name));
					int readBytes;

					// ZipInputStream.read returns -1 at the end of the current entry, so this
					// copies just that one library file.
					while ((readBytes = stream.read(buf)) > 0) {
						outf.write(buf, 0, readBytes);
					}

					outf.flush();
					outf.close();
				}
				entry = stream.getNextEntry();
			}

			String paths_string = "";
			// Folders are joined with File.pathSeparator, giving e.g.
			// "/data/app_cc/plugin.apk/lib/arm64-v8a" for one ABI folder.
			if (found) {
				for (String path : paths) {

					if (!paths_string.equals("")) {
						paths_string += File.pathSeparator;
					}

					paths_string += path;
				}

				// Marks this plugin as having native libraries, which makes unloadPlugin leave it
				// loaded.
				CDadosCarregados.loadedFlags.put(jar_path, true);

				stream.close();
				return paths_string;
			}

			stream.close();

		}
		catch (Exception e) {
		}

		// Reached when no entry matched or any step threw; the loader is then built without a
		// native library path.
		return null;
	}
	//==============================================================================
	static void registerLoader(Context cur_activity, String path) {
	//==============================================================================
		DexClassLoader loader = (DexClassLoader) CDadosCarregados.loaders.get(path);

		// A path is registered once; later calls keep the existing loader and do nothing.
		if (loader == null) {
			//Android 14+: make the plugin file read-only before loading it
			if (android.os.Build.VERSION.SDK_INT >= 34) {
				try {
					new File(path).setReadOnly();
				} catch (Exception ex) {
				}
			}
			File dex_dir = null;

			// Unlike the other loaders here, this one passes an optimized directory on every API
			// level.
			if (Build.VERSION.SDK_INT < 21) {
				dex_dir = cur_activity.getCacheDir();
			}
			else {
				dex_dir = cur_activity.getCodeCacheDir();
			}

			String lib_path = extractNativeLibs(cur_activity, path, dex_dir);

			ClassLoader obj_cl = cur_activity.getClassLoader();

			// These three named plugin files get a plain loader whose parent is the app loader and
			// are never spliced into the app's class loader chain.
			if (path.toLowerCase().endsWith("/zebrahudinterface.apk")) {
				loader = new DexClassLoader(
						path,
						dex_dir == null ? null : dex_dir.getAbsolutePath(),
						lib_path,
						obj_cl);
			}

			else if (path.toLowerCase().endsWith("/krfidpluginv50_urovo.apk") ||
					path.toLowerCase().endsWith("/idataplugin.apk")) {

				loader = new DexClassLoader(
						path,
						dex_dir == null ? null : dex_dir.getAbsolutePath(),
						lib_path,
						obj_cl);
			}

			else {
				// The new loader takes the app loader's former parent, so the chain becomes app
				// loader, then plugin loader, then the original parent, and the app loader is also
				// handed to it.
				ClassLoader parent_parent = obj_cl.getParent();

				loader = new ParentSwappingClassLoader(
					path,
					dex_dir == null ? null : dex_dir.getAbsolutePath(),
					lib_path,
					parent_parent,
					obj_cl);

				try {
					//Hook the plugin loader in as the parent of the app's class loader
					Field parent_target = ClassLoader.class.getDeclaredField("parent");

					if (parent_target != null) {

						parent_target.setAccessible(true);

						// After this, class lookups that the app loader delegates to its parent go
						// through the plugin loader first; if the reflection fails the loader is
						// still cached, just not spliced in.
						parent_target.set(obj_cl, loader);
					}
				} catch (Exception ex) {
				}
			}

			// Cached under the same path string that unloadPlugin and the other lookups use.
			CDadosCarregados.loaders.put(path, loader);
		}
	}
	//==============================================================================
	static Object invokeStatic(Context cur_activity, String path, String class_name, String method_name, Object[] args, Class[] arg_types, Class[] arg_types2) throws Exception {
	//==============================================================================
		DexClassLoader loader = (DexClassLoader) CDadosCarregados.loaders.get(path);

		if (loader == null) {
			File dex_dir = null;

			if (Build.VERSION.SDK_INT < 26) {
				if (Build.VERSION.SDK_INT < 21) {
					dex_dir = cur_activity.getCacheDir();
				}
				else {
					dex_dir = cur_activity.getCodeCacheDir();
				}
			}

			String lib_path = extractNativeLibs(cur_activity, path, dex_dir);

			loader = new DexClassLoader(
				path,
				dex_dir == null ? null : dex_dir.getAbsolutePath(),
				lib_path,
				cur_activity.getClassLoader());
		}

		Class cls = loader.loadClass(class_name);
		Method m = null;

		try {
			// getMethod finds only public methods, including inherited ones, matched exactly by
			// the given parameter types.
			m = cls.getMethod(method_name, arg_types);
		}
		catch (Exception ex0) {
			//try with alt arg types, if present
			if (arg_types2 != null) {
				try {
					m = cls.getMethod(method_name, arg_types2);
				}
				catch (Exception ex) {
					// If the alternative signature also fails, the first lookup's exception is
					// rethrown, so callers see the error for the primary signature.
					throw ex0;
				}
			}
			else {
				throw ex0;
			}
		}

		if (Modifier.isStatic(m.getModifiers())) {
			// A null target works only for static methods; instance methods are rejected below
			// rather than invoked.
			return m.invoke(null, args);
		}
		else {
			throw new Exception("Can only invoke static methods!");
		}
	}

	//==============================================================================
	static Object invokeInstance(Object obj, String method_name, Object[] args, Class[] arg_types, Class[] arg_types2) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		//==============================================================================

		Class cls = obj.getClass();
		Method m = null;

		try {
			m = cls.getMethod(method_name, arg_types);
		}
		catch (Exception ex0) {
			//try with alt arg types, if present
			if (arg_types2 != null) {
				try {
					m = cls.getMethod(method_name, arg_types2);
				}
				catch (Exception ex) {
					throw ex0;
				}
			}
			else {
				throw ex0;
			}
		}

		// Runs on the object's runtime class, so the method must be public on that class or one it
		// inherits; any exception from the method comes back wrapped in InvocationTargetException.
		return m.invoke(obj, args);
	}
	//============================================================================
	static void unloadPlugin(Context cur_activity, String path) {
	//==============================================================================
		Boolean flag = (Boolean) CDadosCarregados.loadedFlags.get(path);

		// Such plugins stay cached and in the class loader chain.
		if (flag != null && flag) { //Plugins with extracted native libraries are never unloaded
			return;
		}

		DexClassLoader loader = (DexClassLoader) CDadosCarregados.loaders.get(path);

		if (loader != null) {
			//Remove the plugin loader from the app's class loader chain
			if (!path.toLowerCase().endsWith("/zebrahudinterface.apk") &&
				!path.toLowerCase().endsWith("/krfidpluginv50_urovo.apk") &&
				!path.toLowerCase().endsWith("/idataplugin.apk")) {
				try {
					ClassLoader activityLoader = cur_activity.getClassLoader();

					// Walks up from the app loader to find the loader whose parent is this plugin,
					// then sets that parent to the plugin's own parent, reversing registerLoader's
					// splice; only the first match is changed.
					for (ClassLoader cur = activityLoader; cur != null; cur = cur.getParent()) {
						if (cur.getParent() == loader) {
							Field fParent = ClassLoader.class.getDeclaredField("parent");

							if (fParent != null) {
								fParent.setAccessible(true);
								fParent.set(cur, loader.getParent()); //REMOVE us from hierarchy
							}
							break;
						}
					}
				}
				catch (Exception ex) {
				}
			}

			// Later lookups for this path miss the cache, so createProxy and the other calls build
			// a fresh loader.
			CDadosCarregados.loaders.remove(path);
		}

		// Only asks the VM to collect; nothing here waits for the old loader to be released.
		System.gc();
	}
}
