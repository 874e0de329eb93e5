package com.sydato.android.spaces;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileRx(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * reads the header of the resource to retrieve the content length without having to read
     * the entire file.
     */
    @HEAD
    Call<Void> getFileSize(@Url String url);
}
