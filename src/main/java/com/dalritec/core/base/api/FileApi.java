/*
 * Declares two requests: a GET whose whole path is the caller's string, returning the raw response
 * body, and a POST that sends one file as the form field named "file".
 */
package com.dalritec.core.base.api;

import com.dalritec.core.base.result.UploadFileResult;

import java.io.File;

import okhttp3.ResponseBody;
import unnamed.FormField;
import unnamed.Get;
import unnamed.PathParam;
import unnamed.Post;
import unnamed.Request;

/**
 * File transfers: downloadFile fetches any URL, uploadFile posts a file to the server as multipart form data.
 */
public interface FileApi {
    /**
     * The url argument fills the entire path template, so the caller passes the complete target
     * address.
     */
    @Get(value = "{url}")
    Request<ResponseBody> downloadFile(@PathParam(value = "url") String url);

    @Post(value = "/ynkp/uploadFile")
    Request<UploadFileResult> uploadFile(@FormField(value = "file") File file);
}
