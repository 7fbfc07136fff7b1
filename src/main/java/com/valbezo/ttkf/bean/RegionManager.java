/*
 * Process-wide holder of the current city name and of a region list loaded through RegionService.
 * Creating the single instance starts a chained request: it fetches the current region, saves that
 * region's name as the current city, then fetches the regions under the same parent id and stores
 * them. Both results arrive on the Android main thread, and until then getCurrCity and
 * regionBeanList return null and getRegion returns an empty list. A failed request, or a response
 * that is not a success, stores nothing, so the earlier state stays.
 */
package com.valbezo.ttkf.bean;

import android.content.Context;

import com.valbezo.ttkf.bean.base.BaseModel;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.SingleSubscriber;
import com.valbezo.ttkf.network.api.RegionService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RegionManager {

    private String mCurrCity;
    private List<RegionBean> regionBeans;
    private static RegionManager manager;
    /**
     * Shared buffer that getRegion refills. Each call clears it, so a list returned by an earlier
     * call changes along with it.
     */
    private ArrayList<SelectBean> list = new ArrayList<>();

    private RegionManager(Context context) {
        getCurLocation(context);
    }

    /**
     * The context is used only when the first instance is built. Later calls ignore their argument
     * and return the instance that already exists.
     */
    public static RegionManager alloc(Context context) {
        if (manager == null) {
            synchronized (RegionManager.class) {
                if (manager == null)
                    manager = new RegionManager(context);
            }
        }
        return manager;
    }

    public String getCurrCity() {
        return mCurrCity;
    }

    public void saveCurrCity(String currCity) {
        mCurrCity = currCity;
    }

    public ArrayList<SelectBean> getRegion() {
        list.clear();
        if (regionBeans == null)
            return list;
        for (RegionBean regionBean : regionBeans)
            list.add(new SelectBean(regionBean.getName(), regionBean.getName().equals(getCurrCity()), regionBean.getId() + ""));
        return list;
    }

    public ArrayList<SelectBean> getHomeRegion() {
        ArrayList<SelectBean> list = new ArrayList<>();
        // Builds a new list on each call, holding a single entry for a fixed city with its flag
        // set to true, whatever the loaded region data holds.
        list.add(new SelectBean("邵阳市", true,"areaCode"));
        return list;
    }

    public List<RegionBean> regionBeanList() {
        return regionBeans;
    }

    public void saveRegion(List<RegionBean> region) {
        regionBeans = region;
    }

    private void getCurLocation(final Context context) {
        if (regionBeans == null) {
            RxHttp.getRx(context).create(RegionService.class).getCurRegion(0).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<BaseModel<RegionBean>>() {
                @Override
                public void onSuccess(BaseModel<RegionBean> model) {
                    if (model.isSuccess()) {
                        // By the time this callback runs, the constructor has returned, so alloc
                        // hands back the existing instance and does not create a second one.
                        alloc(context).saveCurrCity(model.getData().getName());
                        // Passes the parent id of the current region, so the stored list holds
                        // that region's siblings under the same parent.
                        getRegionList(context, model.getData().getParentId() + "");
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    private void getRegionList(final Context context, final String parentId) {
        RxHttp.getRx(context).create(RegionService.class).findListByParentId(parentId).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleSubscriber<BaseModel<List<RegionBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<RegionBean>> model) {
                        if (model.isSuccess())
                            alloc(context).saveRegion(model.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
