/*
 * A DexClassLoader whose class and library lookups first go through a second loader, parentHolder,
 * after the private parent field of parentHolder is pointed at this loader's own parent through
 * reflection. Each lookup holds the monitor of parentHolder while the field is swapped, then
 * points the field back at this loader. When the field or method cannot be reached, or
 * parentHolder finds nothing, the loader's own lookup is used.
 */
package com.milerel.kclientlibv50;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ParentSwappingClassLoader extends DexClassLoader
{
	ClassLoader parentHolder;

	public ParentSwappingClassLoader( String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent, ClassLoader parentHolder )
	{
		super( dexPath, optimizedDirectory, libraryPath, parent );
		this.parentHolder = parentHolder;
	}

	@Override
	protected Class findClass( String className ) throws ClassNotFoundException
	{
		try
		{
			// getDeclaredField throws if ClassLoader has no field named parent, and the outer
			// catch then leads straight to super.findClass.
			Field f = ClassLoader.class.getDeclaredField( "parent" );
			if ( f != null )
				synchronized ( parentHolder )
			{
				f.setAccessible( true );
				f.set( parentHolder, getParent() );

				Class ret = null;
				try
				{
					Method findClassMethod = ClassLoader.class.getDeclaredMethod( "findClass", new Class[] { String.class } );
					if ( findClassMethod != null )
					{
						findClassMethod.setAccessible( true );
						// ClassLoader.findClass is protected, hence the reflective call with
						// setAccessible; a failure only leaves ret null.
						ret = (Class)findClassMethod.invoke( parentHolder, new Object[] { className } );
					}
				}
				catch ( Exception ignored )
				{
				}
				// Restored even when the inner call failed, so parentHolder keeps this loader as
				// its parent between lookups.
				f.set( parentHolder, this );
				if ( ret != null ) 
					return ret;
			}
		}
		catch ( Exception ignored )
		{
		}

		return super.findClass( className );
	}

	@Override
	public String findLibrary( String name )
	{
		try
		{
			Field f = ClassLoader.class.getDeclaredField( "parent" );
			if ( f != null )
				synchronized ( parentHolder )
			{
				f.setAccessible( true );
				f.set( parentHolder, getParent() );

				String ret = null;
				try
				{
					Method findLibraryMethod = ClassLoader.class.getDeclaredMethod( "findLibrary", new Class[] { String.class } );
					if ( findLibraryMethod != null )
					{
						findLibraryMethod.setAccessible( true );
						ret = (String)findLibraryMethod.invoke( parentHolder, new Object[] { name } );
					}
				}
				catch ( Exception ignored )
				{
				}
				f.set( parentHolder, this );
				if ( ret != null ) 
					return ret;
			}
		}
		catch ( Exception ignored )
		{
		}

		return super.findLibrary( name );
	}

	@Override
	public Class loadClass( String className ) throws ClassNotFoundException
	{
		Class ret = null;
		try
		{
			Field f = ClassLoader.class.getDeclaredField( "parent" );
			if ( f != null )
				synchronized ( parentHolder )
			{
				f.setAccessible( true );
				f.set( parentHolder, getParent() );

				try
				{
					// parentHolder.loadClass delegates to the swapped-in parent first, so classes
					// resolve there before this loader's own dex.
					ret = parentHolder.loadClass( className );
				}
				catch ( Exception ignored )
				{
				}
				f.set( parentHolder, this );
				if ( ret != null ) 
					return ret;
			}
		}
		catch ( Exception ignored )
		{
		}

		return super.loadClass( className );
	}
}
