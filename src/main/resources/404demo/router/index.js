// 模块路由
import Vue from 'vue'
import VueRouter from 'vue-router'
import routes from './routes.js'

Vue.use(VueRouter)

export default new VueRouter({
  routes
})
