/*
 * Exchanges the stored user token for a fresh access token in one blocking request. It sends the
 * user id together with the user token and a random number, joined and encrypted. The reply is
 * accepted only if it echoes the same number, and the account table is then replaced by a single
 * row carrying the new access token. The last call, response and body stay in public static
 * fields. Because execute blocks, callers must run this off the main thread.
 */
package com.quarovik.util;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.network.Api;
import com.quarovik.network.ApiResult;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Response;

public class GetAccessTokenUtil {
    public static Call<ApiResult<ApiResult.Authorization>> call;
    public static Response<ApiResult<ApiResult.Authorization>> response;
    public static ApiResult<ApiResult.Authorization> authorizationInfo;

    public static boolean getAccessToken() {
        boolean isDbUpdate = false;
        try {
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            HashMap<String, String> authorizationMap = new HashMap<String, String>();
            // A value from 0 to 99 that the server must echo back.
            int random = (int) (Math.random() * 100);
            String token = daoHelper.getUserToken();
            authorizationMap.put("token", DESBASE64Util.encoder(token + Constants.SEPARATER + random, DESBASE64Util.key));
            authorizationMap.put("user_id", String.valueOf(daoHelper.getUserId()));
            call = Api.getInstance().getQuarovikService().postAuthorization(authorizationMap);
            response = call.execute();
            authorizationInfo = response.body();
            // A null body or a mismatched number stores nothing and returns false. A reply without
            // data throws and ends in the catch with the same result.
            if (authorizationInfo != null && random == authorizationInfo.getData().getRandom()) {
                AccountDao accountDao = daoHelper.getAccountDao();
                Account account = new Account();
                account.setUser_id(daoHelper.getUserId());
                account.setUser_token(daoHelper.getUserToken());
                account.setAccess_token(authorizationInfo.getData().getAccess_token());
                // Clearing first leaves exactly one account row, the one isLogon counts.
                accountDao.deleteAll();
                accountDao.insert(account);
                isDbUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();


        }


        return isDbUpdate;
    }
}
