/*
 * Declares two calls: a form-encoded POST to /login with the same "c", "b" and "sign" fields as
 * the main API, and a GET that fills {id} from its argument.
 */
package cn.fenvatec.kepu.api;

import cn.fenvatec.kepu.result.LoginResult;
import cn.fenvatec.kepu.result.TestResult;

import unnamed.FormEncoded;
import unnamed.FormField;
import unnamed.Get;
import unnamed.PathParam;
import unnamed.Post;
import unnamed.Request;

public interface DemoApi {
    @FormEncoded
    @Post(value = "/login")
    Request<LoginResult> login(@FormField(value = "c") String c, @FormField(value = "b") String b, @FormField(value = "sign") String sign);

    @Get(value = "/holiday/test/{id}")
    Request<TestResult> test(@PathParam(value = "id") String id);
}
