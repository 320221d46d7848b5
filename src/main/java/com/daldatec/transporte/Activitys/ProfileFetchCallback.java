/*
 * Stores the user list returned by the profile refresh that ProfileUpdateCallback fires after a
 * successful update, through UserDao.saveAll. Non-OK replies are ignored. The reply arrives
 * independently of the owner's own local save.
 */
package com.daldatec.transporte.Activitys;

import api.ApiCallback;
import api.ResponseStatus;

import app.storage.UserDao;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

class ProfileFetchCallback extends ApiCallback {
    final ProfileUpdateCallback owner;
    ProfileFetchCallback(ProfileUpdateCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String errorMessage) {
        switch (responseStatus) {
            case OK:

                UserDao.saveAll(owner.registroActivity, (ArrayList) response.body());
                break;
            default:
                break;
        }
    }
}
