package app.scanner;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CUtil;

/**
 * Keeps a copy of the latest location from the provider. waitForFix polls it every 500 ms.
 */
public class LocationTracker implements LocationListener 
{
	private volatile Location lastLocation = null;
	private volatile boolean providerEnabled = true;
	
	public LocationTracker()
	{
		this.lastLocation = null;
	}
	
	/**
	 * Discards the last stored location.
	 */
	public void clearLocation()
	{
		// Does nothing when no location is stored.
		if (lastLocation != null) 
		{
			synchronized(lastLocation)
			{
				lastLocation = null;
			}
		} 
	}
	
	/**
	 * Called when the location provider reports a new location
	 */
	@Override
	public void onLocationChanged(Location location) 
	{
		// A copy is stored, so later changes to the caller's Location object do not show here.
		if (this.lastLocation == null)
		{
			// if first location, no need to synchronize
			this.lastLocation = new Location(location);
		}
		else
		{
			// for updates, lock the current object before overwriting it
			synchronized(lastLocation)
			{
				this.lastLocation = new Location(location);
			}
		}
	}
	
	/**
	 * Copies the last stored location into the supplied holders.
	 * @return 2 if a location was available, 0 otherwise
	 */
	public int fillCurrentFix(
            StringHolder longitudeHolder,
            StringHolder latitudeHolder,
            StringHolder elevationHolder,
            StringHolder speedHolder,
            StringHolder bearingHolder,
            StringHolder accuracyHolder
    )
	{
		// Holders are written only when a location exists. On a return of 0 they keep their
		// previous values.
		if (this.lastLocation != null)
		{
			// ensure no race condition with update in progress   
			synchronized(lastLocation)
			{
				// convert the coordinates to strings
				longitudeHolder.value = CUtil.DoubleToString(lastLocation.getLongitude() * CDadosCarregados.coordinateFactor, 19, 9);
				latitudeHolder.value = CUtil.DoubleToString(lastLocation.getLatitude() * CDadosCarregados.coordinateFactor, 19, 9);
				
				// missing values are returned as empty strings
				if (lastLocation.hasAltitude())
				{
					elevationHolder.value = CUtil.DoubleToString(lastLocation.getAltitude(), 19, 9);
				}
				else
				{
					elevationHolder.value = "";
				}

				if (lastLocation.hasSpeed())
				{
					speedHolder.value = CUtil.DoubleToString(lastLocation.getSpeed(), 19, 9);
				}
				else
				{
					speedHolder.value = "";
				}

				if (lastLocation.hasBearing())
				{
					bearingHolder.value = CUtil.DoubleToString(lastLocation.getBearing(), 19, 9);
				}
				else
				{
					bearingHolder.value = "";
				}
				
				if (lastLocation.hasAccuracy())
				{
					accuracyHolder.value = CUtil.DoubleToString(lastLocation.getAccuracy(), 19, 9);
				}
				else
				{
					accuracyHolder.value = "";
				}
				
				// Same code as waitForFix's result for a fix taken from the secondary tracker.
				return 2;
			}
		}
		return 0;
	}
	
	/**
	 * Waits for a location fix and copies it into the supplied holders. Also polls the secondary tracker and,
	 * once, the provider's last known location if it is younger than 40 seconds.
	 * @param maximumTimeoutMilliseconds Maximum number of milliseconds to wait for a position fix
	 * @return 0 on timeout, 1 if this tracker got a fix while a secondary tracker was given, 2 otherwise
	 */
	public int waitForFix(
			int maximumTimeoutMilliseconds,
            StringHolder longitudeHolder,
            StringHolder latitudeHolder,
            StringHolder elevationHolder,
            StringHolder speedHolder,
            StringHolder bearingHolder,
            StringHolder accuracyHolder,
            LocationTracker secondaryLocationProvider,
            String providerName
    )
	{
		// we have no guarantees that a fix is available at start, so ensure latest is reset
		this.clearLocation();
		Location recentLocation;
		// providerName must not be null, since equals is called on it. Without dialogHead or a
		// provider name the last-known fallback is skipped.
		LocationManager locationManager = ((CDadosCarregados.dialogHead != null) && !providerName.equals("")) ? 
				(LocationManager)CDadosCarregados.dialogHead.getSystemService(Context.LOCATION_SERVICE) : null;
				
		// The secondary tracker's old fix is dropped too, so only fixes arriving during this wait
		// count.
		if (secondaryLocationProvider != null)
		{
			secondaryLocationProvider.clearLocation();
		}
		
		long tsLong = CUtil.getTickCount();
		long End = CUtil.getTickCount();
		// Each pass sleeps 500 ms. A 3000 ms timeout gives about 6 passes.
		int tickCount = 0;
		
		while(End - tsLong < (long)maximumTimeoutMilliseconds)
		{
			// If both trackers have a fix in the same pass, this tracker's own fix wins.
			if(this.lastLocation != null)
			{
				// lock the acquired data object, to prevent updates while it is processed 
				synchronized(lastLocation)
				{
					// convert the coordinates to strings
					longitudeHolder.value = CUtil.DoubleToString(lastLocation.getLongitude()*CDadosCarregados.coordinateFactor, 19, 9);
					latitudeHolder.value = CUtil.DoubleToString(lastLocation.getLatitude()*CDadosCarregados.coordinateFactor, 19, 9);
					
					// missing values are returned as empty strings
					if (lastLocation.hasAltitude())
					{
						elevationHolder.value = CUtil.DoubleToString(lastLocation.getAltitude(), 19, 9);
					}
					else
					{
						elevationHolder.value = "";
					}
					
					if (lastLocation.hasSpeed())
					{
						speedHolder.value = CUtil.DoubleToString(lastLocation.getSpeed(), 19, 9);
					}
					else
					{
						speedHolder.value = "";
					}
					
					if (lastLocation.hasBearing())
					{
						bearingHolder.value = CUtil.DoubleToString(lastLocation.getBearing(), 19, 9);
					}
					else
					{
						bearingHolder.value = "";
					}
					
					if (lastLocation.hasAccuracy())
					{
						accuracyHolder.value = CUtil.DoubleToString(lastLocation.getAccuracy(), 19, 9);
					}
					else
					{
						accuracyHolder.value = "";
					}
					
					if (secondaryLocationProvider != null)
					{
						return 1;
					}
					return 2;
				}
			}
			
			// no own fix yet, take one from the secondary tracker if it has any
			if (secondaryLocationProvider != null)
			{
				// fillCurrentFix returns only 0 or 2, so nonzero means the holders were filled.
				int FixState = secondaryLocationProvider.fillCurrentFix(longitudeHolder, latitudeHolder, elevationHolder, speedHolder, bearingHolder, accuracyHolder);
				if (FixState != 0)
				{
					return 2;
				}
			}
			
			// Runs only on the fifth pass, about 2000 ms in (4 sleeps of 500 ms). Timeouts of 2000
			// ms or less never reach it.
			if ((++tickCount) == 5)
			{
				// on the fifth cycle, try the provider's last known location once
				if (!providerName.equals("") && (locationManager != null))
				{
					recentLocation = null;
					try
					{
						// The age check uses wall-clock time, because Location.getTime is UTC
						// milliseconds, not the tick count.
						recentLocation = locationManager.getLastKnownLocation(providerName);
						// accept only locations younger than 40 s
						if ((recentLocation != null) && ((System.currentTimeMillis() - recentLocation.getTime()) < (long)40000.0))
						{
							// A fresh last-known fix is stored where the next pass reads it. That
							// pass returns 2 either way.
							if (secondaryLocationProvider != null)
							{
								secondaryLocationProvider.lastLocation = recentLocation;
							}
							else
							{
								this.lastLocation = recentLocation;
							}
							// Skips the sleep, so the stored fix is read at once. tickCount is
							// past 5 afterwards, so the fallback is never retried.
							continue;
						}
					}
					catch (Exception excGetLastLoc)
					{
						// ignored, keep waiting
					}
				}
			}
			// Give Location Provider thread some time to fetch data
			CUtil.sleep(500);
			End = CUtil.getTickCount();
		}
		// time out without attaining a valid fix
		return 0;
	}
	/**
	 * Fires when the location provider is disabled by the user
	 */
	@Override
	public void onProviderDisabled(String provider) {
		this.providerEnabled = false;
	}	
	/**
	 * Fires when then location provider is enabled by the user
	 */
	@Override
	public void onProviderEnabled(String provider) {
		this.providerEnabled = true;		
	}
	/**
	 * Fires when the provider status changes
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}	
};
