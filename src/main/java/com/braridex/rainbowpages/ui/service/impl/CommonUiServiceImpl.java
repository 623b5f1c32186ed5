/*
 * Runs each lookup in the background and reports the result through one shared callback. Every
 * public fetch method builds an anonymous AbstractAsyncTask whose doInBackground makes a single
 * CommonServiceDao call and wraps either the returned value or any thrown exception in a
 * ValueOrException. The task is handed the IUpdate stored by setUpdaterCallback and then started,
 * so that callback must be set before any fetch is made. The callback reference is read when each
 * task is created, so replacing it later does not redirect tasks already started.
 */
package com.braridex.rainbowpages.ui.service.impl;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.model.InfoDetails;
import com.braridex.rainbowpages.service.dao.CommonServiceDao;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.AbstractAsyncTask;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.io.Serializable;
import java.util.List;

public class CommonUiServiceImpl implements CommonUiService, ICallbackSupport,Serializable{
	private static final long serialVersionUID = 1037858025923790897L;

	/**
	 * The single callback shared by every task this instance starts; it stays null until
	 * setUpdaterCallback is called.
	 */
	private IUpdate updater;

	/**
	 * Resolved once, when the instance is constructed, and then reused by every background task.
	 */
	private CommonServiceDao commonServiceDao = ServiceRepository.getService(CommonServiceDao.class);

	@Override
	public void getMarqueeAdvertisement() {
		// This local task shadows the updater field, so the callback field is reached only through
		// getUpdaterCallback.
		AbstractAsyncTask<Void,Void,Advertisement> updater = new AbstractAsyncTask<Void, Void, Advertisement>() {
			@Override
			protected ValueOrException<Advertisement> doInBackground(Void... params) {
				ValueOrException<Advertisement> valueOrException = new ValueOrException<Advertisement>();
				try {
					Advertisement marqueeAd = commonServiceDao.getMarqueeAd();

					valueOrException.setValue(marqueeAd);
				} catch (Exception e) {
					// Prefixing with "" turns a null message into the text "null" instead of
					// passing null; an exception with no message yields the message "null". Every
					// failure, checked or not, is delivered as a TerminalException rather than
					// thrown.
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(),e));
				}
				return  valueOrException;
			}
		};

		// The handler is attached before execute so a result never arrives with no receiver
		// already assigned.
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getBusinessAdBanner(Business entity) {
		// Copied into a final local so the anonymous task can capture it; the same pattern is used
		// for each parameterised lookup below.
		final Business businessEntity = entity;
		AbstractAsyncTask<Void,Void,BusinessAdBanner> updater = new AbstractAsyncTask<Void, Void, BusinessAdBanner>() {
			@Override
			protected ValueOrException<BusinessAdBanner> doInBackground(Void... params) {
				ValueOrException<BusinessAdBanner> valueOrException = new ValueOrException<BusinessAdBanner>();
				try {
					// The entity is passed to the DAO unchanged, with no null check here; any
					// failure comes back through the callback as a wrapped exception.
					BusinessAdBanner businessAd = commonServiceDao.getBusinessAdvetiesment(businessEntity);

					valueOrException.setValue(businessAd);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getCategoryAdBanner(String entity) {
		final String type = entity;
		AbstractAsyncTask<Void,Void,BusinessAdBanner> updater = new AbstractAsyncTask<Void, Void, BusinessAdBanner>() {
			@Override
			protected ValueOrException<BusinessAdBanner> doInBackground(Void... params) {
				ValueOrException<BusinessAdBanner> valueOrException = new ValueOrException<BusinessAdBanner>();
				try {
					// Category, sub-category, search and main-ID banners all produce a
					// BusinessAdBanner and differ only in which DAO method receives the string.
					BusinessAdBanner businessAd = commonServiceDao.getCategoryAdvetiesment(type);

					valueOrException.setValue(businessAd);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getSubCategoryAdBanner(String entity) {
		final String type = entity;
		AbstractAsyncTask<Void,Void,BusinessAdBanner> updater = new AbstractAsyncTask<Void, Void, BusinessAdBanner>() {
			@Override
			protected ValueOrException<BusinessAdBanner> doInBackground(Void... params) {
				ValueOrException<BusinessAdBanner> valueOrException = new ValueOrException<BusinessAdBanner>();
				try {
					BusinessAdBanner businessAd = commonServiceDao.getSubCategoryAdvetiesment(type);

					valueOrException.setValue(businessAd);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getSearchAdBanner(String entity) {
		final String keyword = entity;
		AbstractAsyncTask<Void,Void,BusinessAdBanner> updater = new AbstractAsyncTask<Void, Void, BusinessAdBanner>() {
			@Override
			protected ValueOrException<BusinessAdBanner> doInBackground(Void... params) {
				ValueOrException<BusinessAdBanner> valueOrException = new ValueOrException<BusinessAdBanner>();
				try {
					BusinessAdBanner businessAd = commonServiceDao.getSearchAdvetiesment(keyword);

					valueOrException.setValue(businessAd);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getMainIDAdBanner(String entity) {
		final String type = entity;
		AbstractAsyncTask<Void,Void,BusinessAdBanner> updater = new AbstractAsyncTask<Void, Void, BusinessAdBanner>() {
			@Override
			protected ValueOrException<BusinessAdBanner> doInBackground(Void... params) {
				ValueOrException<BusinessAdBanner> valueOrException = new ValueOrException<BusinessAdBanner>();
				try {
					BusinessAdBanner businessAd = commonServiceDao.getMainIDAdvetiesment(type);

					valueOrException.setValue(businessAd);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getInfoDetails() {
		AbstractAsyncTask<Void,Void,InfoDetails> updater = new AbstractAsyncTask<Void, Void, InfoDetails>() {
			@Override
			protected ValueOrException<InfoDetails> doInBackground(Void... params) {
				ValueOrException<InfoDetails> valueOrException = new ValueOrException<InfoDetails>();
				try {
					InfoDetails infoDetails = commonServiceDao.getInfoDetails();
					valueOrException.setValue(infoDetails);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void getEmergencyNumberList() {
		AbstractAsyncTask<Void,Void,List<EmergencyNumber>> updater = new AbstractAsyncTask<Void, Void, List<EmergencyNumber>>() {
			@Override
			protected ValueOrException<List<EmergencyNumber>> doInBackground(Void... params) {
				ValueOrException<List<EmergencyNumber>> valueOrException = new ValueOrException<List<EmergencyNumber>>();
				try {

					// The list is passed on as the DAO returns it; an empty list counts as a
					// normal value, not an error.
					List<EmergencyNumber> emergencyNumberList = commonServiceDao.getEmergencyNumberList();

					valueOrException.setValue(emergencyNumberList);
				} catch (Exception e) {
					valueOrException.setTerminalException(new TerminalException("" + e.getMessage(), e));
				}
				return  valueOrException;
			}
		};
		updater.setHandler(this.getUpdaterCallback());
		updater.execute();
	}

	@Override
	public void setUpdaterCallback(IUpdate updater) {
		this.updater = updater;
	}

	@Override
	public IUpdate getUpdaterCallback() {
		return updater;
	}
}
